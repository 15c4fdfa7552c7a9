/*
 * Serves jPCT shader source requests from the app assets: it turns the requested name into a
 * fragment or vertex file name and returns that file's text.
 */
package com.telmevex.car.scene;

import android.content.res.AssetManager;

import com.threed.jpct.Loader;
import com.threed.jpct.ShaderLocator;

import java.io.IOException;
import java.io.InputStream;

public class AssetShaderLoader extends ShaderLocator {
	private AssetManager assetManager;
	public AssetShaderLoader(AssetManager assetManager_) {
		assetManager = assetManager_;
	}
	@Override
	public String getShaderCode(String src) throws IOException {
		String replacement;
		// A name containing "Fragment" anywhere gets ".frag" and any other name gets ".vert". A
		// name without ".src" is opened unchanged.
		if (src.contains("Fragment")) {
			replacement = src.replace(".src", ".frag");
		}
		else {
			replacement = src.replace(".src", ".vert");
		}
		// No separator is added, so "/basicFragment.src" opens "shader/basicFragment.frag".
		InputStream is = assetManager.open("shader" + replacement, AssetManager.ACCESS_BUFFER);
		String result = Loader.loadTextFile(is);
		is.close();
		return result;
	}
}
