// Stand-in for jPCT-AE's ShaderLocator (renderer not rebuilt: nothing is drawn).
// Finds a shader's source by name in a zip held as a raw resource; the game's subclasses read assets.
package com.threed.jpct;

import android.content.res.Resources;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ShaderLocator {
	private Resources resources;
	private int rawZipId;

	public ShaderLocator() {
	}

	public ShaderLocator(Resources resources, int rawZipId) {
		this.resources = resources;
		this.rawZipId = rawZipId;
	}

	/** the text of the zip entry of that name (leading '/' ignored), null if none */
	public String getShaderCode(String name) throws IOException {
		try (ZipInputStream zip = new ZipInputStream(resources.openRawResource(rawZipId))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
				if (e.getName().equals(name.replaceFirst("^/", ""))) {
					return Loader.loadTextFile(zip);
				}
			}
		}
		return null;
	}
}
