/*
 * Serializable player progress: the item bag, the car choice and an XorValueStore of race state.
 * It is created with defaults and replaced through the setters by GameData.create.
 */
package com.telmevex.car.play.data;

import com.telmevex.car.play.normalrace.XorValueStore;
import com.telmevex.woo3d.util.AnimationManager;

import java.io.Serializable;

/**
* PlayerProgress
*
* 玩家的游戏进度，包括：背包、车辆选择。
 */
public class PlayerProgress implements Serializable {
	private static final long serialVersionUID = 1L;

	private int reserved;

	/**
	 * 背包
	 */
	private ItemBag items;

	/**
	 * 车辆选择
	 */
	private CarChoice carChoice;

	private XorValueStore raceState;
	
	/**
	 * The defaults are an item bag with zero amounts, car 0 inactive, and an empty store.
	 */
	public PlayerProgress() {
		items = new ItemBag();
		carChoice = new CarChoice(0, false);
		raceState = new XorValueStore();
	}
	
	/**
	 * Each getter passes its field through AnimationManager.checkNotNull before returning it; the
	 * setters accept any value.
	 */
	public CarChoice getCarChoice() {
		AnimationManager.checkNotNull(carChoice);
		return carChoice;
	}

	public void setCarChoice(CarChoice carChoice) {
		this.carChoice = carChoice;
	}

	public void setItems(ItemBag items) {
		this.items = items;
	}

	public void setRaceState(XorValueStore raceState) {
		this.raceState = raceState;
	}
	
	/**
	 * 获取背包信息。
	 */
	public ItemBag getItems() {
        AnimationManager.checkNotNull(items);
		return items;
	}

	public XorValueStore getRaceState() {
        AnimationManager.checkNotNull(raceState);
		return raceState;
	}
	
	
}
