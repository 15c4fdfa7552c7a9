/*
 * Looks up an item's spec by index and returns it untyped; callers cast it.
 */
package com.telmevex.car.play.missile.purchase;

/**
 * The specs of the race items, by item index.
 */
public interface ItemSpecs {
	Object getItem(int index);
}
