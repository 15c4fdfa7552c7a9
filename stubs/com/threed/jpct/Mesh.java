// Stand-in for jPCT-AE's Mesh (renderer not rebuilt: nothing is drawn). Every mesh is made of solid
// boxes: box k owns vertices 8k..8k+7 and triangles 12k..12k+11 (two per face, faces -X +X -Y +Y -Z +Z).
package com.threed.jpct;

public class Mesh {
	/** x, y, z of each vertex, object space */
	float[] v;
	/** three vertex indices per triangle */
	int[] t;

	Mesh(float[] v, int[] t) {
		this.v = v;
		this.t = t;
	}

	/** A box from {minX, maxX, minY, maxY, minZ, maxZ}. Vertex i takes the max of axis a when bit a of i is set. */
	static Mesh box(float[] b) {
		Mesh me = new Mesh(new float[24], new int[36]);
		for (int i = 0; i < 8; i++) {
			for (int a = 0; a < 3; a++) {
				me.v[i * 3 + a] = b[a * 2 + (i >> a & 1)];
			}
		}
		int n = 0;
		for (int f = 0; f < 6; f++) {
			int axis = f / 2, side = f % 2, k = 0;
			int[] c = new int[4];
			for (int i = 0; i < 8; i++) {
				if ((i >> axis & 1) == side) {
					c[k++] = i;
				}
			}
			// (c0, c1, c3) faces +X, -Y or +Z; swap the last two where that is not outwards
			boolean keep = (side == 1) == (axis != 1);
			int[] order = keep ? new int[] {c[0], c[1], c[3], c[0], c[3], c[2]}
					: new int[] {c[0], c[3], c[1], c[0], c[2], c[3]};
			System.arraycopy(order, 0, me.t, n, 6);
			n += 6;
		}
		return me;
	}

	Mesh copy() {
		return new Mesh(v.clone(), t.clone());
	}

	static Mesh merge(Mesh a, Mesh b) {
		Mesh me = new Mesh(new float[a.v.length + b.v.length], new int[a.t.length + b.t.length]);
		System.arraycopy(a.v, 0, me.v, 0, a.v.length);
		System.arraycopy(b.v, 0, me.v, a.v.length, b.v.length);
		System.arraycopy(a.t, 0, me.t, 0, a.t.length);
		for (int i = 0; i < b.t.length; i++) {
			me.t[a.t.length + i] = b.t[i] + a.v.length / 3;
		}
		return me;
	}

	void translate(SimpleVector d) {
		for (int i = 0; i < v.length; i += 3) {
			v[i] += d.x;
			v[i + 1] += d.y;
			v[i + 2] += d.z;
		}
	}

	/** {minX, maxX, minY, maxY, minZ, maxZ} in object space; all 0 for an empty mesh */
	public float[] getBoundingBox() {
		return bounds(0, d());
	}

	float[] bounds(int from, int to) {
		float[] b = new float[6];
		for (int i = from; i < to; i++) {
			for (int a = 0; a < 3; a++) {
				float c = v[i * 3 + a];
				if (i == from || c < b[a * 2]) {
					b[a * 2] = c;
				}
				if (i == from || c > b[a * 2 + 1]) {
					b[a * 2 + 1] = c;
				}
			}
		}
		return b;
	}

	public int getTriangleCount() {
		return t.length / 3;
	}

	/** the number of vertices (jPCT has two vertex counts; which one the game calls is not known) */
	public int d() {
		return v.length / 3;
	}
}
