/*
 * Keeps the two vectors it is given by reference, so a caller that changes a passed vector changes
 * this spec too.
 */
package com.telmevex.car.play.missile.purchase;

import com.threed.jpct.SimpleVector;

/**
 * Launch of a missile: where it starts relative to the car and the way it flies.
 */
public class MissileSpec {
	public SimpleVector start;
	public SimpleVector direction;

	public MissileSpec(SimpleVector start, SimpleVector direction) {
		this.start = start;
		this.direction = direction;
	}
}
