/*
 * Stores a waypoint's position and the straight distance to the next one, measured once in the
 * constructor. The static helpers step an index around the loop.
 */
package com.telmevex.car.play;

import com.threed.jpct.SimpleVector;

/**
 * A waypoint of a track, in a closed loop. Its spline control points getNextControl() and
 * getPrevControl() lie on the point itself, so the track runs straight from point to point.
 */
public class TrackPoint {

	private final SimpleVector position;
	private final float length;

	/** A point at position, whose segment runs to next. */
	public TrackPoint(SimpleVector position, SimpleVector next) {
		this.position = position;
		this.length = position.distance(next);
	}

	/** The position. */
	public SimpleVector getPosition() {
		return position;
	}

	/** The control point towards the next point. */
	public SimpleVector getNextControl() {
		return position;
	}

	/** The control point towards the previous point. */
	public SimpleVector getPrevControl() {
		return position;
	}

	/** The length of the segment to the next point. */
	public float getLength() {
		return length;
	}

	public static int prevIndex(int index, int count) {
		// Adding count first keeps the sum non-negative, since Java's % keeps the sign. For
		// example, index 0 of 5 gives 4, and nextIndex(4, 5) gives 0. A count of 0 throws
		// ArithmeticException.
		return (index + count - 1) % count;
	}

	public static int nextIndex(int index, int count) {
		return (index + 1) % count;
	}
}
