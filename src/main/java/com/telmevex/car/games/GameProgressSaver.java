/*
 * Records achievement and leaderboard names in two in-memory sets on one lazily made instance.
 * Each name is resolved from a string resource through the activity, and nothing is sent or saved.
 */
package com.telmevex.car.games;

import android.app.Activity;

import com.pokegame.moto.R;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the games service: the player's achievements, one per map (indexed by map id - 1),
 * and the boards the results were submitted to. No games service is present, so both are kept for
 * this run only.
 */
public class GameProgressSaver {

	/**
	 * Holds fourteen entries, so map 1 is index 0 and map 14 is index 13; a map id above 14 reads
	 * past the array.
	 */
	public static int[] achievementIds = { R.string.achievement_map_1, R.string.achievement_map_2,
			R.string.achievement_map_3, R.string.achievement_map_4, R.string.achievement_map_5,
			R.string.achievement_map_6, R.string.achievement_map_7, R.string.achievement_map_8,
			R.string.achievement_map_9, R.string.achievement_map_10, R.string.achievement_map_11,
			R.string.achievement_map_12, R.string.achievement_map_13, R.string.achievement_map_14 };

	private static GameProgressSaver instance;

	/**
	 * These sets keep insertion order: unlocking the same name twice keeps one entry, in the place
	 * of its first unlock.
	 */
	final Set<String> unlocked = new LinkedHashSet<String>();
	final Set<String> submitted = new LinkedHashSet<String>();

	public static GameProgressSaver getInstance() {
		if (instance == null) {
			instance = new GameProgressSaver();
		}
		return instance;
	}

	public void unlockAchievement(Activity activity, String id) {
		unlocked.add(id);
	}

	public void unlockAchievementRes(Activity activity, int resId) {
		unlockAchievement(activity, activity.getString(resId));
	}

	public void submitScore(Activity activity, int resId) {
		// Only the board's name is kept, not a score, and submitting to the same board again adds
		// nothing.
		submitted.add(activity.getString(resId));
	}
}
