// Stand-in for jPCT-AE's TextureManager (renderer not rebuilt: nothing is drawn).
// The registry of named textures.
package com.threed.jpct;

import java.util.HashMap;

public class TextureManager {
	private static final TextureManager INSTANCE = new TextureManager();
	private final HashMap<String, Texture> textures = new HashMap<>();

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	/** a name given again takes the new texture */
	public void addTexture(String name, Texture t) {
		// jPCT reports a name added twice as an error; this map just keeps the newer texture.
		textures.put(name, t);
	}

	public boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	/** null if none */
	public Texture getTexture(String name) {
		return textures.get(name);
	}

	public void removeTexture(String name) {
		textures.remove(name);
	}

	/** nothing to upload */
	public void preWarm(FrameBuffer fb) {
	}

	/** nothing was uploaded */
	public void unloadTexture(FrameBuffer fb, Texture t) {
	}
}
