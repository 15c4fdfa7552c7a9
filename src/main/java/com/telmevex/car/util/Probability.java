/*
 * Lazily created singleton that wraps one shared Random. rollChance returns false for a chance of
 * 0 or below and true for 1 or above without drawing a number. Otherwise it returns true when
 * nextFloat() falls below the chance, so 0.25 succeeds about a quarter of the time.
 */
package com.telmevex.car.util;

import com.telmevex.woo3d.util.AnimationManager;

import java.util.Random;

public class Probability {
	private static Probability instance;
	private Probability() {
	}
	public static Probability getInstance() {
		if (instance == null) {
			instance = new Probability();
		}
		return instance;
	}

	// 定义为public，方便random一次，多次使用
	public Random random;
	{
		random = new Random();
	}
	
	/**
	 * 以给定概率返回true。
	 * 
	 * @param chance 概率，取值[0, 1]
	 */
	public boolean rollChance(float chance) {
		AnimationManager.assertTrue(chance >= 0);
		if (chance <= 0) {
			return false;
		}
		if (chance >= 1) {
			return true;
		}
		if (random.nextFloat() < chance) {
			return true;
		}
		return false;
	}
}
