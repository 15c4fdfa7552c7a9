/*
 * Holds one float, such as the 1.5 that MissileItemSpecs gives item 9.
 */
package com.telmevex.car.play.missile.purchase;

/**
 * An item that gives a buff of the given value.
 */
public class BuffItem {
	public float value;

	public BuffItem(float value) {
		this.value = value;
	}
}
