/*
 * An ANGRY buff of the given duration that leaves top speed unchanged, with a factor of 1.
 */
package com.telmevex.car.play.buff;

/**
 * Left on a car hit by a mine. Its own items last twice as long (the skills check it).
 */
public class AngryBuff extends Buff {
	public AngryBuff(long duration) {
		super(BuffType.ANGRY, duration, 1f);
	}
}
