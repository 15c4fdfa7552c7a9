/*
 * Counts gold pickups and sets what each ordinary gold is worth, so that a race pays out close to
 * a prize limit. Request 4104 passes the picked gold, whose Integer user object holds its value,
 * and 4105 doubles the limit. Every 5000 ms of active updates, it estimates the remaining pickups
 * from the average rate and the race time left, then spreads the unused limit over them as
 * bonusValue. Until the first sample, bonusValue is 0 and each gold pays its own value. Gold worth
 * 200000 or more always pays its own value and is tracked apart from the limit.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.ControlState;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.components.PrizeComponent;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.util.Logger;

/**
 * 游戏开始后，每5秒根据车上金币和剩余时间，自动调整当前金币价值
 */
public class PrizeTracker extends GameSystem implements ControlState {

	private PrizeComponent prizeComponent;
	// 本局最大收益
	private int prizeLimit = 200000;
	
	// 抽样次数
	private int sampleCount = 0;
	// 上次抽样后的时间
	private long elapsedMs = 0;
	// 收集到的金币数
	private int gotGoldCount;
	// 大金币收益
	private int bigGoldPrize = 0;
	// 金币价值控制
	private int bonusValue;
	private PlayLogic logic;
	
	public PrizeTracker(PlayLogic logic) {
		super(logic.getGameContext());
		Entity player = logic.getScene().playerEntity;
		prizeComponent = (PrizeComponent)player.getComponent(ComponentType.PRIZE);
		// The limit is three times GameHelper.getDefaultValue(), or 150000 when that product is
		// zero or negative. The initial 200000 is always overwritten.
		prizeLimit = (int)(GameHelper.getDefaultValue() * 3);
		Logger.log("prize limit: " + prizeLimit);
		if(prizeLimit <= 0) {
			prizeLimit = 150000;
		}

		logic.registerListener(4104, this);
		logic.registerListener(4105, this);
		this.logic = logic;
	}
	
	private void addPrize(int taken) {
		// For example, with bonusValue 500, a gold worth 100 adds 500, while a gold worth 1000000
		// adds 1000000 and also goes into bigGoldPrize.
		if(bonusValue != 0) {
			if(taken < 200000) {
				prizeComponent.gold += bonusValue;
			}
			else {
				// 不小于200000的是大金币，直接计入
				bigGoldPrize += taken;
				prizeComponent.gold += taken;
			}
		}
		else {
			if(taken >= 200000) {
				bigGoldPrize += taken;
			}
			prizeComponent.gold += taken;
		}
	}
	
	private void countGold() {
		gotGoldCount++;
	}
	
	private void recomputeBonus() {
		Logger.log("prize limit: " + prizeLimit);
		// Integer division happens before the float conversion, so 7 golds over 2 samples gives
		// 3.0, not 3.5. sampleCount is at least 1 here because onUpdate increments it first.
		float goldPer5S = gotGoldCount / sampleCount;
		Logger.log("gold num per 5 s: " + goldPer5S);
		long leftMs = logic.getTimer().getRemainingTime();
		Logger.log("race left time: " + leftMs);
		
		// Big gold is left out, so it does not use up the limit.
		long got = prizeComponent.gold - bigGoldPrize;
		float leftPrize = prizeLimit - got;
		Logger.log("race left prize: " + leftPrize);
		float leftGold = goldPer5S * ((float)leftMs/5000f);
		Logger.log("race left gold num: " + leftGold);
		// 剩余奖励平摊到预计剩余的金币上
		bonusValue = (int) (leftPrize/leftGold);
		// Falls back to 888 when the limit is already used up or at most one more gold is
		// expected, which also covers a leftGold of 0.
		if(bonusValue <= 0 || leftGold <= 1) {
			bonusValue = 888;
		}
		Logger.log("race gold value: " + bonusValue);
	}
		
	@Override
	public void onMessage(int id, Object[]args) {
		switch(id) {
		case 4104: {
			Object3D gold = (Object3D)args[0];
			addPrize(((Integer)gold.getUserObject()).intValue());
			countGold();
			break;
		}
		case 4105: {
			// Adding the limit to itself doubles it, e.g. 150000 becomes 300000.
			this.prizeLimit += prizeLimit;
			break;
		}
		default:
			throw new RuntimeException("错误的消息ID: " + id);
		}
	}

	@Override
	public void onUpdate(long elapsedMs) {
		if(isActive()) {
			this.elapsedMs += elapsedMs;
			if(this.elapsedMs >= 5000L) {
				// 每5秒调整一次
				sampleCount++;
				recomputeBonus();
				// Reset to 0 rather than reduced by 5000, so time past 5000 is dropped. For
				// example, 4990 plus a 40 ms frame triggers a sample and the next period starts
				// again from 0.
				this.elapsedMs = 0L;
			}
		}
	}

}
