/*
 * A SPEED buff that lasts for the timer's remaining time at construction and scales top speed by
 * value.
 */
package com.telmevex.car.play.buff;

import com.telmevex.car.play.TimerSystem;

/**
 * The gold race's speed item: the top speed times value, until the race's time runs out.
 */
public class BuffEffect extends Buff {
	public BuffEffect(float value, TimerSystem timer) {
		super(BuffType.SPEED, timer.getRemainingTime(), value);
	}
}
