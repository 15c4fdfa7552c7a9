/*
 * Holds four camera tuning floats read from the config XML.
 */
package com.telmevex.car.play.data;

/**
* CameraConfig
*
* 摄像机配置。
 */
public class CameraConfig {

	private float upOffset;
	private float headingOffset;
	private float fov;
	private float lookAhead;

	/**
	 * The argument order is up, heading, fov, lookAhead, while ConfigLoader.parseCamera reads
	 * heading first, so check the order when adding a value here.
	 */
	CameraConfig(float upOffset, float headingOffset, float fov, float lookAhead) {
		setUpOffset(upOffset);
		setHeadingOffset(headingOffset);
		setFov(fov);
		setLookAhead(lookAhead);
	}

	public float getFov() {
		return fov;
	}

	public void setFov(float fov) {
		this.fov = fov;
	}

	public float getHeadingOffset() {
		return headingOffset;
	}

	public void setHeadingOffset(float headingOffset) {
		this.headingOffset = headingOffset;
	}

	public float getUpOffset() {
		return upOffset;
	}

	public void setUpOffset(float upOffset) {
		this.upOffset = upOffset;
	}

	public float getLookAhead() {
		return lookAhead;
	}

	public void setLookAhead(float lookAhead) {
		this.lookAhead = lookAhead;
	}
	
}
