/*
 * A THUNDER buff that scales top speed by 0.6 for the given duration.
 */
package com.telmevex.car.play.buff;

/**
 * The thunder item on the cars it strikes: 60% of their top speed for the duration.
 */
public class DurationBuff extends Buff {
	public DurationBuff(long duration) {
		super(BuffType.THUNDER, duration, 0.6f);
	}
}
