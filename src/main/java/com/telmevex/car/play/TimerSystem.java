/*
 * Adds each frame's dt to the player's elapsedTime only in START, so the clock stops once the
 * player finishes, and a restart clears it. Setting itself as logic.timer lets PlayLogic.getTimer
 * return it.
 */
package com.telmevex.car.play;

import com.telmevex.car.play.PlayLogic.PlayEvent;

/** The race clock: counts the player's race time while the race is on and nobody stopped it. */
public class TimerSystem extends GameSystem {

	private final GamePlayer player;

	public TimerSystem(PlayLogic logic) {
		super(logic.getGameContext());
		player = logic.getPlayer();
		logic.timer = this;
	}

	@Override
	protected boolean isActiveState(PlayEvent state) {
		return state == PlayEvent.START;
	}

	@Override
	public void update(long dt) {
		player.elapsedTime += dt;
	}

	/** The time the player has left, in ms. */
	public long getRemainingTime() {
		return player.getTimeLeft();
	}

	@Override
	protected void onReset() {
		player.elapsedTime = 0;
	}
}
