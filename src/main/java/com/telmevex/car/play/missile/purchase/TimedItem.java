/*
 * Holds one duration in milliseconds, e.g. 40000 for item 7.
 */
package com.telmevex.car.play.missile.purchase;

/**
 * An item that lasts for a time, in milliseconds.
 */
public class TimedItem {
	public long duration;

	public TimedItem(long duration) {
		this.duration = duration;
	}
}
