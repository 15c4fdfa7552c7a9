// Stand-in for jPCT-AE's PolygonManager (renderer not rebuilt: nothing is drawn). The game reaches it
// only through Object3D.getPolygonManager().
package com.threed.jpct;

public class PolygonManager {
	private final Object3D object;

	PolygonManager(Object3D object) {
		this.object = object;
	}

	/** the triangle's unit normal in world space */
	public SimpleVector getTransformedNormal(int polygonId) {
		SimpleVector[] p = new SimpleVector[3];
		for (int i = 0; i < 3; i++) {
			int j = object.mesh.t[polygonId * 3 + i] * 3;
			p[i] = new SimpleVector(object.mesh.v[j], object.mesh.v[j + 1], object.mesh.v[j + 2]);
		}
		SimpleVector a = p[1].calcSub(p[0]), b = p[2].calcSub(p[0]);
		SimpleVector n = new SimpleVector(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
		return object.worldMatrix().transform(n, 0).normalize(new SimpleVector());
	}
}
