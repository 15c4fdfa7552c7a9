// Stand-in for jPCT-AE's OcTree (renderer not rebuilt: nothing is drawn; collision checks every box
// of an object, so the tree holds nothing).
package com.threed.jpct;

public class OcTree {
	/** OcTree(object, maxPoly, maxDepth, mode) */
	public OcTree(Object3D object, int maxPoly, int maxDepth, int mode) {
	}

	/** setCollisionUse / setRenderingUse */
	public void a(boolean on) {
	}

	/** setCollisionUse / setRenderingUse */
	public void b(boolean on) {
	}
}
