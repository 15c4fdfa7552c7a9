// Stand-in for jPCT-AE's Primitives, obfuscated as ah (renderer not rebuilt: nothing is drawn).
package com.threed.jpct;

public class ah {
	/** getSphere(scale): a sphere of radius scale, as its bounding box */
	public static Object3D a(float scale) {
		return new Object3D(Mesh.box(new float[] {-scale, scale, -scale, scale, -scale, scale}));
	}
}
