/*
 * Callback that MyRelativeLayout calls once for each completed sideways swipe.
 */
package com.telmevex.car.view2d.selectmap;

/**
 * Told of a swipe on the map: position 1 asks for the next map, 0 for the previous one.
 */
public interface OnMapChangeListener {
	void onMapChanged(int position);
}
