/*
 * Callback that receives an event code, the entity that caused it and its target.
 */
package com.telmevex.car.play.missile;

import com.telmevex.woo3d.entity.Entity;

public interface MissileListener {
	public void onEvent(int event, Entity who, Entity target);
}
