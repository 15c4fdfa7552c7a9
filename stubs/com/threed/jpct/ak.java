// Stand-in for jPCT-AE's TextureManager, obfuscated as ak (renderer not rebuilt: nothing is drawn).
// The registry of named textures.
package com.threed.jpct;

import java.util.HashMap;

public class ak {
	private static final ak INSTANCE = new ak();
	private final HashMap<String, Texture> textures = new HashMap<>();

	/** getInstance() */
	public static ak a() {
		return INSTANCE;
	}

	/** addTexture(name, t); a name given again takes the new texture */
	public void a(String name, Texture t) {
		textures.put(name, t);
	}

	/** containsTexture(name) */
	public boolean c(String name) {
		return textures.containsKey(name);
	}

	/** getTexture(name), null if none */
	public Texture e(String name) {
		return textures.get(name);
	}

	/** removeTexture(name) */
	public void b(String name) {
		textures.remove(name);
	}

	/** preWarm(fb): nothing to upload */
	public void a(FrameBuffer fb) {
	}

	/** unloadTexture(fb, t): nothing was uploaded */
	public void a(FrameBuffer fb, Texture t) {
	}
}
