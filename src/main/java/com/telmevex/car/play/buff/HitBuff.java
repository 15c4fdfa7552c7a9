/*
 * A HIT buff with a speed factor of 0.5 for the given duration.
 */
package com.telmevex.car.play.buff;

/**
 * A missile hit: the car runs at half its top speed for the duration.
 */
public class HitBuff extends Buff {
	public HitBuff(long duration) {
		super(BuffType.HIT, duration, 0.5f);
	}
}
