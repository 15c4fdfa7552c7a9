/*
 * Grants car-specific race bonuses according to a special type taken from the selected mode and
 * whether its item is available. Type 1 doubles race money, type 2 gives one of each unlocked item
 * on an attack of type 5, type 3 gives a speed-up on an injury of type 1, and type 4 sets the
 * selected stage to 1 at race start. The static trigger methods use the session and item component
 * that the constructor stores in static fields, so a system must be constructed before they are
 * called. Bonuses that take effect change the shared player data and post a gain message to the UI
 * thread through the session's handler.
 */
package com.telmevex.car.play;

import com.telmevex.car.play.components.ItemComponent;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.util.GameUiPoster;
import com.telmevex.car.view2d.game.Game2DView;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.debug.DebugLog;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

public class CarSpecialAttributeSystem extends GameSystem {
	private static PlayLogic session;
	private static ItemComponent itemComponent;

	public CarSpecialAttributeSystem(PlayLogic ctx) {
		super(ctx.getGameContext());
		// Kept in static fields, so the static trigger methods act on whichever PlayLogic built
		// the most recent system.
		session = ctx;
		Entity player = ctx.getScene().playerEntity;
		itemComponent = (ItemComponent) player
				.getComponent(ComponentType.ITEM);
		// Sets the selected stage back to 0, so a type 4 unlock from an earlier race is undone
		// until onStart applies it again.
		resetCarState();
	}
	/**
	 * Shared flags that record whether the latest bonus call granted item 3 (shields), 4
	 * (speed-ups), 1 (missiles) or 2 (mines).
	 */
	static boolean bonus3Awarded = false;
	static boolean bonus4Awarded = false;
	static boolean bonus1Awarded = false;
	static boolean bonus2Awarded = false;
	@Override
	public void update(long elapsedTime) {

	}
	@Override
	protected void onStart() {
		// Only special type 4 does anything at race start.
		triggerUnlock();
	}
	@Override
	protected void onReset() {
		// 重置车辆的特殊属性
		resetCarState();
	}

	/**
	 * Only special type 2 reacts, and only to attack type 5; every other pair of car type and
	 * attack type is ignored.
	 */
	public static void triggerAttack(int type) {
		DebugLog.log("CarSpecialAttrbuteSystem", " triggerAttack,type:" + type);
		int CAR_TYPE = getCarSpecialType();
		switch (CAR_TYPE) {
		case 2:
			if (type == 5)
				applyAttackBonus();
			break;
		}
	}
	/**
	 * Only special type 3 reacts, and only to injury type 1.
	 */
	public static void triggerInjured(int type) {
		DebugLog.log("CarSpecialAttrbuteSystem", " triggerInjured.....type:" + type);
		int CAR_TYPE = getCarSpecialType();
		switch (CAR_TYPE) {
		case 3:
			if (type == 1)
				applyInjuredBonus();
			break;
		}
	}

	/**
	 * Returns money doubled for special type 1 in single mode with a normal, eliminate or timing
	 * race, so 50 becomes 100; otherwise money comes back unchanged. The gain message is posted
	 * only when the doubled amount is positive, so zero or negative money is doubled without one.
	 */
	public static int boostMoney(int money) {
		final RaceMode gameMode = RuntimeGameInfo.getInstance()
				.getCarSetup().getSetup().mode;
		com.telmevex.car.play.PlayLogic.RaceType raceType = RuntimeGameInfo
				.getInstance().getCarSetup().getRaceType();
		DebugLog.log("CarSpecialAttrbuteSystem", "mode:" + gameMode
				+ " raceType:" + raceType + " money:" + money);
		if (getCarSpecialType() == 1 && gameMode == RaceMode.SINGLE
				&& (raceType == PlayLogic.RaceType.NORMAL 
						|| raceType == PlayLogic.RaceType.ELIMINATE 
						|| raceType == PlayLogic.RaceType.TIMING)) {

			money *= 2;
			if ( money > 0)
				session.getGameContext().getHandler().post(new Runnable() {
					@Override
					public void run() {
						// 打印出奖励信息
						Game2DView.getInstance().showAttributeGain(1, false, false,
								false, false, false);
					}
				});
		}
		DebugLog.log("CarSpecialAttrbuteSystem", "money:" + money);
		return money;
	}

	public static void triggerUnlock() {
		int CAR_TYPE = getCarSpecialType();
		switch (CAR_TYPE) {
		case 4:
			applyUnlockBonus();
			break;
		}
	}

	/**
	 * Returns 0 when the item mode refers to is unavailable. When it is available, mode 2, 5, 6 and 7
	 * give types 1 to 4, mode 0, 1, 3 and 4 give 0, and any other value throws.
	 */
	public static int getCarSpecialType() {
		int CAR_TYPE = 0;
		int carId = GameDataManager.getInstance().mode;
		boolean strength = GameHelper
				.isItemAvailable(carId);
		DebugLog.log("CarSpecialAttrbuteSystem", " CAR_ID:"
				+ carId + " strength:" + strength);
		if (strength) {
			switch (carId) {
			case 2:
				CAR_TYPE = 1;
				break;
			case 5:
				CAR_TYPE = 2;
				break;
			case 6:
				CAR_TYPE = 3;
				break;
			case 7:
				CAR_TYPE = 4;
				break;
			case 0:
			case 1:
			case 3:
			case 4:
				CAR_TYPE = 0;
				break;
			default:
				throw new RuntimeException("车索引不存在！");
			}
		}
		return CAR_TYPE;
	}

	/**
	 * Called from the constructor and onReset; it reverses the stage 1 set by the type 4 unlock.
	 */
	public static void resetCarState() {
		GameDataManager.getInstance().setSelectedStage(0);
	}

	// 攻击加成
	private static void applyAttackBonus() {
		// Cleared first so the flags describe only this call, since the message below is built
		// from them.
		bonus1Awarded = false;
		bonus2Awarded = false;
		bonus3Awarded = false;
		bonus4Awarded = false;

		PlayerData stats = GameDataManager.getInstance();
		if (itemComponent.isUnlocked(3)) {
			stats.setShields(stats.getShields() + 1);
			GameUiPoster.refreshItemCount(3);
			bonus3Awarded = true;
		}
		if (itemComponent.isUnlocked(4)) {
			stats.setSpeedUps(stats.getSpeedUps() + 1);
			GameUiPoster.refreshItemCount(4);
			bonus4Awarded = true;
		}
		if (itemComponent.isUnlocked(1)) {
			stats.setMissiles(stats.getMissiles() + 1);
			GameUiPoster.refreshItemCount(1);
			bonus1Awarded = true;
		}
		if (itemComponent.isUnlocked(2)) {
			stats.setMines(stats.getMines() + 1);
			GameUiPoster.refreshItemCount(2);
			bonus2Awarded = true;
		}
		// The config is saved even when no item was unlocked and nothing changed.
		GameConfig.save(session.getGameContext().getActivity());

		if (bonus1Awarded || bonus3Awarded
				|| bonus4Awarded || bonus2Awarded) {
			// The runnable shows the flags as they are now, not as a later call leaves them when it
			// runs on the UI thread.
			final boolean[] awarded = { bonus1Awarded, bonus3Awarded, bonus4Awarded, bonus2Awarded };
			// Gain kind 2 takes the flags in the order missiles, shields, speed-ups, mines, then
			// false for the stage slot.
			session.getGameContext().getHandler().post(new Runnable() {
				@Override
				public void run() {
					// 打印出奖励信息
					Game2DView.getInstance().showAttributeGain(2,
							awarded[0], awarded[1],
							awarded[2], awarded[3], false);
				}

			});
		}
	}

	private static void applyInjuredBonus() {
		// Only the speed-up flag is cleared and set here; the other three keep whatever the last
		// attack bonus left.
		bonus4Awarded = false;

		PlayerData stats = GameDataManager.getInstance();
		if (itemComponent.isUnlocked(4)) {
			stats.setSpeedUps(stats.getSpeedUps() + 1);
			GameUiPoster.refreshItemCount(4);
			bonus4Awarded = true;
		}
		GameConfig.save(session.getGameContext().getActivity());

		if (bonus4Awarded) {
			// Kind 3 sets the third flag, the same slot the attack bonus uses for speed-ups.
			session.getGameContext().getHandler().post(new Runnable() {
				@Override
				public void run() {
					// 打印出奖励信息
					Game2DView.getInstance().showAttributeGain(3,
							false, false, true, false, false);
				}

			});
		}
	}

	private static void applyUnlockBonus() {
		// Stage 1 stays until resetCarState sets it back to 0. Item count 5 is refreshed, and the
		// kind 4 message, with only the last flag set, is always posted.
		GameDataManager.getInstance().setSelectedStage(1);
		GameUiPoster.refreshItemCount(5);
		session.getGameContext().getHandler().post(new Runnable() {

			@Override
			public void run() {
				// 打印出奖励信息
				Game2DView.getInstance().showAttributeGain(
						4, false, false, false, false, true);
			}

		});
	}


}
