/*
 * UI3DGLRenderer calls this last in each drawn frame, while the owner's lock is still held.
 */
package com.telmevex.woo3d.components;

/** Called on the GL thread for every frame UI3DRenderer draws. */
public interface FrameCallback {
	void onFrame();
}
