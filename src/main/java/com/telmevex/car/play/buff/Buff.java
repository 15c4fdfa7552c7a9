/*
 * Base for timed car states. attach scales the car's maxSpeed by the factor, detach divides it
 * back out, and refresh merges a repeated buff of the same type.
 */
package com.telmevex.car.play.buff;

import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/**
 * A timed state of a car, held by its BuffComponent (one per type). While attached it scales the
 * car's top speed by its speed factor.
 */
public abstract class Buff {
	public enum BuffType {
		SPEED, DEFENSE, ANGRY, HIT, THUNDER
	}

	/**
	 * Time left in ms. BuffComponent counts it down and drops the buff at 0.
	 */
	public long remaining;
	private final BuffType type;
	private final float speedFactor;

	protected Buff(BuffType type, long duration, float speedFactor) {
		this.type = type;
		this.remaining = duration;
		this.speedFactor = speedFactor;
	}

	public BuffType getType() {
		return type;
	}

	public void attach(Entity entity) {
		scaleSpeed(entity, speedFactor);
	}

	public void detach(Entity entity) {
		// Dividing undoes attach only when nothing else changed maxSpeed in between. For example,
		// a factor of 0.5 takes 100 to 50, and detach takes it back to 100.
		scaleSpeed(entity, 1 / speedFactor);
	}

	private static void scaleSpeed(Entity entity, float factor) {
		CarPhysics physics = (CarPhysics) entity.getComponent(ComponentType.MOVE);
		physics.maxSpeed *= factor;
		// Current speed is clamped, so a slowdown from a top speed of 100 to 50 also cuts a speed
		// of 80 to 50.
		physics.speed = Math.min(physics.speed, physics.maxSpeed);
	}

	/**
	 * The same type again: the buff lasts as long as the longer of the two.
	 */
	public void refresh(Buff other) {
		remaining = Math.max(remaining, other.remaining);
	}

	/**
	 * Does nothing by default; a subclass may override it for per-frame work.
	 */
	public void update(long deltaTime) {
	}
}
