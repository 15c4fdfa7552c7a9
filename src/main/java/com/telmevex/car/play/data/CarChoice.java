/*
 * Serializable pair of a car index and an active flag, stored in PlayerProgress.
 */
package com.telmevex.car.play.data;

import java.io.Serializable;

/**
* CarChoice
*
* 赛车的选择。
 */
public class CarChoice implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int carIndex;
	
	private boolean active;

	/**
	 * GameData.create fills these from GameDataManager's mode and GameHelper.isItemAvailable.
	 */
	public CarChoice(int carIndex, boolean active) {
		this.carIndex = carIndex;
		this.active = active;
	}
	
	public int getCarIndex() {
		return carIndex;
	}

	public boolean isActive() {
		return active;
	}

}
