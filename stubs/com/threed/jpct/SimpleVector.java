// Stand-in for jPCT-AE's SimpleVector (renderer not rebuilt: nothing is drawn). Short names are the
// obfuscated ones the game calls.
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

	/** create() */
	public static SimpleVector create() {
		return new SimpleVector();
	}

	/** create() */
	public static SimpleVector a() {
		return new SimpleVector();
	}

	/** create(x, y, z) */
	public static SimpleVector a(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	/** create(v) */
	public static SimpleVector a(SimpleVector v) {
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

	/** add(v), in place */
	public void k(SimpleVector v) {
		set(x + v.x, y + v.y, z + v.z);
	}

	/** sub(v), in place */
	public void l(SimpleVector v) {
		set(x - v.x, y - v.y, z - v.z);
	}

	/** scalarMul(f), in place */
	public void c(float f) {
		set(x * f, y * f, z * f);
	}

	/** length() */
	public float c() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** normalize(into): this at unit length written into 'into' (a zero vector stays zero) */
	public SimpleVector c(SimpleVector into) {
		float len = c();
		into.set(this);
		if (len > 0) {
			into.c(1 / len);
		}
		return into;
	}

	/** calcSub(v): a new this - v */
	public SimpleVector f(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	/** distance(v) */
	public float g(SimpleVector v) {
		return f(v).c();
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
