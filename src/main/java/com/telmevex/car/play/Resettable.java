/*
 * Something that is put back to its starting state when reset is called.
 */
package com.telmevex.car.play;

public interface Resettable {
	void reset();
}
