/*
 * Drives the player's car on its own: starting the system sets its acceleration to the car's
 * maximum, and finishing sets both acceleration and speed to 0, so the car is left with no speed
 * at all and not just no acceleration.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.car.play.GameSystem;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;

/** The gold run's throttle: the car drives on by itself and stops when the race is over. */
public class SpeedBehavior extends GameSystem {

	private final CarPhysics physics;

	public SpeedBehavior(GoldRaceScene logic) {
		super(logic.getGameContext());
		physics = (CarPhysics) logic.getScene().playerEntity.getComponent(ComponentType.MOVE);
	}

	@Override
	protected void onStart() {
		physics.acceleration = physics.maxAcceleration;
	}

	@Override
	protected void onFinish() {
		physics.acceleration = 0;
		physics.speed = 0;
	}
}
