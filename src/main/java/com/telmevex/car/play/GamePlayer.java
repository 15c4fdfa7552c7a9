/*
 * Holds one player's race counters and clock. elapsedTime is package-visible so TimerSystem can
 * add each frame's dt and clear it on restart, while timeLeft changes only through its setter.
 */
package com.telmevex.car.play;

/** The player's side of a race: its clock and what its items did. */
public class GamePlayer {

	/** Counts of what the player's items did in the race, and the score of the last car hit. */
	public static class Stats {
		public int defendCount, defenseCount, explodeCount, prizeCount, hitCount, perfectHitCount,
				shieldBreakCount, windCount;
		public int lastValue, currentValue;
	}

	public final Stats stats = new Stats();
	private long timeLeft;
	long elapsedTime;

	public long getTimeLeft() {
		return timeLeft;
	}

	public void setTimeLeft(long timeLeft) {
		this.timeLeft = timeLeft;
	}

	/** Race time in ms since the start. */
	public long getElapsedTime() {
		return elapsedTime;
	}
}
