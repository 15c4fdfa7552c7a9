/*
 * Does the same lookup as AssetShaderLoader but under the "shaderUi" asset prefix. A name
 * containing "Fragment" has ".src" replaced by ".frag", any other name by ".vert", and the file's
 * text is returned.
 */
package com.telmevex.car.scene;

import android.content.res.AssetManager;

import com.threed.jpct.Loader;
import com.threed.jpct.ShaderLocator;

import java.io.IOException;
import java.io.InputStream;

public class UiShaderLoader extends ShaderLocator {
	private AssetManager assetManager;
	public UiShaderLoader(AssetManager assetManager_) {
		assetManager = assetManager_;
	}
	@Override
	public String getShaderCode(String src) throws IOException {
		String replacement;
		if (src.contains("Fragment")) {
			replacement = src.replace(".src", ".frag");
		}
		else {
			replacement = src.replace(".src", ".vert");
		}
		InputStream is = assetManager.open("shaderUi" + replacement, AssetManager.ACCESS_BUFFER);
		String result = Loader.loadTextFile(is);
		is.close();
		return result;
	}
}
