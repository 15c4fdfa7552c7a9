// Stand-in for jPCT-AE's Matrix (renderer not rebuilt: nothing is drawn). A 4x4 row-major matrix for
// row vectors (p' = p * M, translation in the last row), as jPCT uses it.
package com.threed.jpct;

public class Matrix {
	final float[] m = new float[16];

	public Matrix() {
		m[0] = m[5] = m[10] = m[15] = 1;
	}

	public Matrix cloneMatrix() {
		Matrix c = new Matrix();
		System.arraycopy(m, 0, c.m, 0, 16);
		return c;
	}

	public void translate(float x, float y, float z) {
		m[12] += x;
		m[13] += y;
		m[14] += z;
	}

	public void rotateX(float w) {
		rotate(1, 2, w);
	}

	void rotateY(float w) {
		rotate(2, 0, w);
	}

	/** this = this * r, r turning axis i towards axis j by w */
	private void rotate(int i, int j, float w) {
		Matrix r = new Matrix();
		float c = (float) Math.cos(w), s = (float) Math.sin(w);
		r.m[i * 5] = r.m[j * 5] = c;
		r.m[i * 4 + j] = s;
		r.m[j * 4 + i] = -s;
		matMul(r);
	}

	/** this = this * o */
	public void matMul(Matrix o) {
		float[] r = new float[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				for (int k = 0; k < 4; k++) {
					r[i * 4 + j] += m[i * 4 + k] * o.m[k * 4 + j];
				}
			}
		}
		System.arraycopy(r, 0, m, 0, 16);
	}

	public SimpleVector getTranslation() {
		return row(3);
	}

	SimpleVector row(int i) {
		return new SimpleVector(m[i * 4], m[i * 4 + 1], m[i * 4 + 2]);
	}

	/** p * this; w = 1 for a point, 0 for a direction */
	SimpleVector transform(SimpleVector p, float w) {
		SimpleVector r = row(3);
		r.scalarMul(w);
		SimpleVector t = row(0);
		t.scalarMul(p.x);
		r.add(t);
		t = row(1);
		t.scalarMul(p.y);
		r.add(t);
		t = row(2);
		t.scalarMul(p.z);
		r.add(t);
		return r;
	}
}
