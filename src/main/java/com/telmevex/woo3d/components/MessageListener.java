/*
 * Receives engine messages by code, with one argument or an array.
 */
package com.telmevex.woo3d.components;

public interface MessageListener {
	public void onEvent(int what, Object arg);
	public void onEvents(int what, Object[] args);
}
