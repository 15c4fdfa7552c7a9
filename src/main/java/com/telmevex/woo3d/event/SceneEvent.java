/*
 * Wraps one data object, fixed at construction, for a scene to read back.
 */
package com.telmevex.woo3d.event;

/** An event for a BaseScene, carrying its data. */
public class SceneEvent {

	private final Object data;

	public SceneEvent(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
