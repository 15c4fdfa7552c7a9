/*
 * Each render looks the texture up by name and blits it at its own size to the frame's top-left
 * corner. Nothing is created, so destroy has nothing to release.
 */
package com.telmevex.woo3d.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.TextureManager;

/** A sky texture blitted, opaque, at the top left of the frame. */
public class SkyPlaneRenderer implements SkyRenderer {

	private final String textureName;

	public SkyPlaneRenderer(String textureName) {
		this.textureName = textureName;
	}

	@Override
	public void render(World world, FrameBuffer fb) {
		Texture t = TextureManager.getInstance().getTexture(textureName);
		// Source and destination sizes are the same, so the texture is drawn one to one and is not
		// scaled to the frame.
		fb.blit(t, 0, 0, 0, 0, t.getWidth(), t.getHeight(), t.getWidth(), t.getHeight(), -1, false);
	}

	@Override
	public void destroy() {
	}
}
