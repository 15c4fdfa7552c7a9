/*
 * Values sent in the "back" intent extra when StoreLauncher opens the store.
 */
package com.telmevex.car.view2d.util;

public enum StoreBackTarget {
	NONE,
	FINISH_TO_SELECT_MAP;
}
