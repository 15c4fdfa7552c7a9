// Stand-in for jPCT-AE's Camera (renderer not rebuilt: nothing is drawn; the camera only keeps where
// it is told to be).
package com.threed.jpct;

public class Camera {
	private final SimpleVector position = new SimpleVector();
	private final SimpleVector direction = new SimpleVector(0, 0, 1);
	private final SimpleVector up = new SimpleVector(0, -1, 0);

	public void setPosition(SimpleVector p) {
		position.set(p);
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}

	/** kept as (direction, up), in the order the game passes them */
	public void setOrientation(SimpleVector first, SimpleVector second) {
		direction.set(first);
		up.set(second);
	}
}
