/*
 * A SPEED buff that scales top speed by 1.5 for the given duration.
 */
package com.telmevex.car.play.buff;

import com.telmevex.car.play.GamePlayer;

/**
 * Speed-up: one and a half times the top speed for the duration.
 */
public class WindBuff extends Buff {
	public WindBuff(long duration, GamePlayer player) {
		super(BuffType.SPEED, duration, 1.5f);
	}
}
