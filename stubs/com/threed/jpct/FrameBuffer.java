// Stand-in for jPCT-AE's FrameBuffer (renderer not rebuilt: nothing is drawn).
package com.threed.jpct;

public class FrameBuffer {
	/** nothing is drawn */
	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive) {
	}
}
