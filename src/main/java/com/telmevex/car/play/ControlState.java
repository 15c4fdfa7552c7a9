/*
 * PlayLogic.onEvent calls this for each id it was registered under, except the ids PlayLogic
 * handles itself.
 */
package com.telmevex.car.play;

/** Hears the messages it is registered for with PlayLogic.registerListener. */
public interface ControlState {
	void onMessage(int id, Object[] args);
}
