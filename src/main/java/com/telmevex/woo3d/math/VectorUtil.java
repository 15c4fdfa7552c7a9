/*
 * Gives the distance between two jPCT vectors by delegating to SimpleVector.distance.
 */
package com.telmevex.woo3d.math;

import com.threed.jpct.SimpleVector;

public final class VectorUtil {

	public static float distance(SimpleVector a, SimpleVector b) {
		return a.distance(b);
	}
}
