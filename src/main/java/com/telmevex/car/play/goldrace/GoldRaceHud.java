/*
 * Polls the prize component's gold and the player's time left on every update, and posts each to
 * the UI only when it changed. onFinish runs the same check once more with zero elapsed time.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.car.play.GamePlayer;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.components.PrizeComponent;
import com.telmevex.car.util.GameUiPoster;
import com.telmevex.woo3d.entity.Component.ComponentType;

/** Shows the gold total and the time left on the race screen whenever they change. */
public class GoldRaceHud extends GameSystem {

	private final PrizeComponent prize;
	private final GamePlayer player;
	/**
	 * Both start at -1, so the first update normally posts both values.
	 */
	private long gold = -1;
	private long time = -1;

	public GoldRaceHud(PlayLogic logic) {
		super(logic.getGameContext());
		prize = (PrizeComponent) logic.getScene().playerEntity.getComponent(ComponentType.PRIZE);
		player = logic.getPlayer();
	}

	@Override
	public void onUpdate(long dt) {
		if (prize.gold != gold) {
			gold = prize.gold;
			// The long total is cast to int for the display.
			GameUiPoster.setGoldNum((int) gold);
		}
		if (player.getTimeLeft() != time) {
			time = player.getTimeLeft();
			// The time is compared and posted independently of the gold, so either can change
			// alone.
			GameUiPoster.updateTimer(time, 0);
		}
	}

	/** Coins collected in the frame the time ran out reach the finish screen too. */
	@Override
	protected void onFinish() {
		onUpdate(0);
	}
}
