/*
 * Forwards each onEvent and onEvents call unchanged to the SceneManager given at construction, on
 * the caller's own thread.
 */
package com.telmevex.woo3d.message;

import com.telmevex.woo3d.components.MessageListener;
import com.telmevex.woo3d.components.SceneManager;

/** Hands engine events to a scene manager. */
public class SceneMessageListener implements MessageListener {

	private final SceneManager manager;

	public SceneMessageListener(SceneManager manager) {
		this.manager = manager;
	}

	@Override
	public void onEvent(int what, Object arg) {
		manager.onEvent(what, arg);
	}

	@Override
	public void onEvents(int what, Object[] args) {
		manager.onEvents(what, args);
	}
}
