package com.telmevex.car.view2d.game;

import com.telmevex.woo3d.util.AnimationManager;

/**
 * One upgrade level. Its chance is the base value plus an optional bonus chosen by deadNum.
 */
class TierLevel {
	
	public int type;
	public int level;
	public int baseValue; //基础值
	public int[] bonus = null;
	
	public TierLevel(int type, int level, int baseValue, int[] bonus) {
		this.type = type;
		this.level = level;
		this.baseValue = baseValue;
		// A non-null bonus must have exactly three entries. It is copied, so later changes to the
		// caller's array have no effect.
		if (bonus != null) {
			AnimationManager.assertTrue(bonus.length == 3);
			
			this.bonus = new int[bonus.length];
			for (int i = 0; i < bonus.length; i++) {
				this.bonus[i] = bonus[i];
			}
		}
	}
	
	/**
	 * deadNum 1 to 3 adds bonus[0] to bonus[2]. Higher values add nothing.
	 */
	public int getChance(int deadNum) {
		int chance = baseValue;
		if (bonus != null && bonus.length > deadNum - 1) {
			chance += bonus[deadNum - 1];
		}
		return chance;
	}
}
