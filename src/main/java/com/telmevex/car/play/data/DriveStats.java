package com.telmevex.car.play.data;

/**
 * Plain holder of drive values; every field starts at 0 and nothing here checks ranges.
 */
public class DriveStats {
	private float speed, angle, brake, throttle;
	private float boost, drag;
	
	/**
	 * Package-private, so instances come only from code in this package.
	 */
	DriveStats() {
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public float getBrake() {
		return brake;
	}

	public void setBrake(float brake) {
		this.brake = brake;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getThrottle() {
		return throttle;
	}

	public void setThrottle(float throttle) {
		this.throttle = throttle;
	}

	public float getBoost() {
		return boost;
	}

	public void setBoost(float boost) {
		this.boost = boost;
	}

	public float getDrag() {
		return drag;
	}

	public void setDrag(float drag) {
		this.drag = drag;
	}
}
