/*
 * Keeps speed, acceleration and turn settings for an entity and turns them into motion of its
 * MODEL3D component. move changes only the speed. updateState and update both call into the
 * sibling CarEntity, so the model component must be added before either is used. update is the
 * path used for a body heading to a fixed point.
 */
package com.telmevex.woo3d.entity;

import com.threed.jpct.SimpleVector;

/**
 * The movement component. Speeds are in units per second, accelerations in units per second², times
 * in ms. A car's movement is applied by the game; a free body (missile, mine) moves its own model.
 */
public class CarPhysics extends Component {

	public float speed;
	public float acceleration;
	public float maxAcceleration;
	public float maxSpeed;
	/** Turn rate, in radians per second. */
	public float rotation;
	/** 0 straight, 1 left, 2 right. */
	public int steerDirection;
	public float steerAmount;

	@Override
	public ComponentType getType() {
		return ComponentType.MOVE;
	}

	/**
	 * Sets the cap to the given speed and maxAcceleration equal to acceleration; the current speed
	 * is left as it is.
	 */
	public void setParams(float acceleration, float speed, float rotation) {
		this.acceleration = acceleration;
		this.maxAcceleration = acceleration;
		this.maxSpeed = speed;
		this.rotation = rotation;
	}

	/**
	 * Readies a free body (a missile) at speed, with no top speed, gaining 1000 units/s every
	 * second. Where it starts and which way it flies are given by placing its model.
	 */
	public void launch(SimpleVector start, SimpleVector direction, float speed) {
		// Float.MAX_VALUE as the cap lets move keep adding speed without clamping.
		setParams(1000, Float.MAX_VALUE, 0);
		this.speed = speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** How far the wheels turn in a frame, in radians. */
	public float getWheelSpeed() {
		// Example: speed 500 gives 0.5 rad.
		return speed * 0.001f;
	}

	/** Accelerates for dt, keeping the speed within 0..maxSpeed. */
	public void move(long dt) {
		// Example: speed 10, acceleration 1000, dt 16 gives 10 + 16 = 26, then clamped to
		// maxSpeed. A negative acceleration stops the body at 0 and never reverses it.
		speed = Math.max(0, Math.min(maxSpeed, speed + acceleration * dt / 1000f));
	}

	/** Moves the model forward (its z axis) by what the speed covers in dt. */
	public void updateState(long dt) {
		// The cast value is null if the entity has no MODEL3D component yet.
		CarEntity model = (CarEntity) getComponent(ComponentType.MODEL3D);
		SimpleVector step = model.getDirection();
		// Distance is speed·dt/1000; speed 500 over 20 ms moves 10 units.
		step.scalarMul(speed * dt / 1000f);
		model.getObject3D().translate(step);
	}

	/** Accelerates for dt and moves the model straight towards target, never past it. */
	public void update(SimpleVector target, long dt) {
		move(dt);
		CarEntity model = (CarEntity) getComponent(ComponentType.MODEL3D);
		SimpleVector way = target.calcSub(model.getPosition());
		float length = way.length();
		// Skips the step when already on the target, which would otherwise divide by zero.
		if (length > 0) {
			// The factor is min(length, step)/length, so the move is never longer than what is
			// left. With 4 units left and a step of 10 the factor is 1 and the body lands exactly
			// on target.
			way.scalarMul(Math.min(length, speed * dt / 1000f) / length);
			model.getObject3D().translate(way);
		}
	}
}
