// Stand-in for jPCT-AE's SimpleVector (renderer not rebuilt: nothing is drawn).
package com.threed.jpct;

public class SimpleVector {
	public float x, y, z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		set(x, y, z);
	}

	public SimpleVector(double x, double y, double z) {
		set((float) x, (float) y, (float) z);
	}

	public SimpleVector(SimpleVector v) {
		set(v);
	}

	public static SimpleVector create() {
		return new SimpleVector();
	}

	public static SimpleVector create(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	public static SimpleVector create(SimpleVector v) {
		return new SimpleVector(v);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	/** in place */
	public void add(SimpleVector v) {
		set(x + v.x, y + v.y, z + v.z);
	}

	/** in place */
	public void sub(SimpleVector v) {
		set(x - v.x, y - v.y, z - v.z);
	}

	/** in place */
	public void scalarMul(float f) {
		set(x * f, y * f, z * f);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** this at unit length written into 'into' (a zero vector stays zero) */
	public SimpleVector normalize(SimpleVector into) {
		float len = length();
		into.set(this);
		if (len > 0) {
			into.scalarMul(1 / len);
		}
		return into;
	}

	/** a new this - v */
	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	public float distance(SimpleVector v) {
		return calcSub(v).length();
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
