/*
 * Implementations are drawn through render and undone through destroy.
 */
package com.telmevex.woo3d.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/** Draws a track's sky, behind the world. */
public interface SkyRenderer {
	void render(World world, FrameBuffer fb);

	void destroy();
}
