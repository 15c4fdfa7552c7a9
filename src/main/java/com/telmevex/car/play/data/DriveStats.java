/*
 * Holds six float driving parameters as a plain mutable bean: each getter returns what its setter
 * last stored, and every field starts at 0 because the constructor assigns nothing.
 * RuntimeGameInfo gets one from ConfigLoader.getControl and keeps it in a static field, so every
 * caller of getStats shares the same instance.
 */
package com.telmevex.car.play.data;

public class DriveStats {
	private float maxRotateDegree, rotateMultiple, moveDamping, startRotateDegree;
	private float assistDrivePower, assistDriveAngle;
	
	/**
	 * Package-private, so only code in com.telmevex.car.play.data can create one.
	 */
	DriveStats() {
	}

	public float getMaxRotateDegree() {
		return maxRotateDegree;
	}

	public void setMaxRotateDegree(float maxRotateDegree) {
		this.maxRotateDegree = maxRotateDegree;
	}
	
	public float getMoveDamping() {
		return moveDamping;
	}

	public void setMoveDamping(float moveDamping) {
		this.moveDamping = moveDamping;
	}

	public float getRotateMultiple() {
		return rotateMultiple;
	}

	public void setRotateMultiple(float rotateMultiple) {
		this.rotateMultiple = rotateMultiple;
	}

	public float getStartRotateDegree() {
		return startRotateDegree;
	}

	public void setStartRotateDegree(float startRotateDegree) {
		this.startRotateDegree = startRotateDegree;
	}

	public float getAssistDrivePower() {
		return assistDrivePower;
	}

	public void setAssistDrivePower(float assistDrivePower) {
		this.assistDrivePower = assistDrivePower;
	}

	public float getAssistDriveAngle() {
		return assistDriveAngle;
	}

	public void setAssistDriveAngle(float assistDriveAngle) {
		this.assistDriveAngle = assistDriveAngle;
	}
}
