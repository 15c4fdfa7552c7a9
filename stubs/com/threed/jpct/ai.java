// Stand-in for jPCT-AE's ShaderLocator, obfuscated as ai (renderer not rebuilt: nothing is drawn).
// Finds a shader's source by name in a zip held as a raw resource; the game's subclasses read assets.
package com.threed.jpct;

import android.content.res.Resources;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ai {
	private Resources resources;
	private int rawZipId;

	public ai() {
	}

	public ai(Resources resources, int rawZipId) {
		this.resources = resources;
		this.rawZipId = rawZipId;
	}

	/** getShaderCode(name): the text of the zip entry of that name (leading '/' ignored), null if none */
	public String a(String name) throws IOException {
		try (ZipInputStream zip = new ZipInputStream(resources.openRawResource(rawZipId))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
				if (e.getName().equals(name.replaceFirst("^/", ""))) {
					return ad.a(zip);
				}
			}
		}
		return null;
	}
}
