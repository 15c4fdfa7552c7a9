/*
 * PlayLogic.render calls every registered Renderable each frame, in the order they were
 * registered.
 */
package com.telmevex.car.play;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/** Draws over the world each frame, once registered with PlayLogic.register. */
public interface Renderable {
	void render(World world, FrameBuffer fb, long dt);
}
