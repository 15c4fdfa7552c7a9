/*
 * Truncates the car's speed to an int and posts it only when it differs from the last value sent.
 */
package com.telmevex.car.play.effect;

import com.telmevex.car.util.GameUiPoster;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/** The car's speed on the HUD's speedometer, sent each time its whole value changes. */
public class HudSystem {

	private final CarPhysics physics;
	/**
	 * -1 forces a post on the first update.
	 */
	private int shown = -1;

	public HudSystem(Entity car, SceneContext game) {
		physics = (CarPhysics) car.getComponent(ComponentType.MOVE);
	}

	public void update(long dt) {
		// The cast drops the fraction, so 42.9 shows as 42, and changes smaller than a whole unit
		// post nothing.
		int speed = (int) physics.speed;
		if (speed != shown) {
			shown = speed;
			GameUiPoster.showSpeed(speed);
		}
	}

	/** Shows 0 until the car moves again. */
	public void reset() {
		shown = 0;
		GameUiPoster.showSpeed(0);
	}

	/** Shows the speed again on the next update. */
	public void resume() {
		shown = -1;
	}
}
