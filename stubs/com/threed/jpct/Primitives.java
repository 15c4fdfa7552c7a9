// Stand-in for jPCT-AE's Primitives (renderer not rebuilt: nothing is drawn).
package com.threed.jpct;

public class Primitives {
	/** a sphere of radius scale, as its bounding box */
	public static Object3D getSphere(float scale) {
		return new Object3D(Mesh.box(new float[] {-scale, scale, -scale, scale, -scale, scale}));
	}
}
