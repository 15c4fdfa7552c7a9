package com.telmevex.car.view2d.game;

/**
 * 这里是黄金赛的一些常量定义
 */
class GoldConstants
{
	/**
	 * 购买成功后奖励的金币数
	 */
	static int BONUS_GOLD = 1200000;

	/**
	 * 购买成功后奖励的钻石数
	 */
	static int BONUS_CRYSTALS = 20;
}
