/*
 * Polls once a second on the main looper, from start until destroy, and re-runs unlockLevel for
 * the last map it was given while that map is still the owner's current level. unlockLevel reads
 * the start time in field 1 of the map's record. When that time is set and an hour has passed, it
 * stores 0, saves the config and replays the owner's entry animations.
 */
package com.telmevex.car.view2d.selectmap;

import android.os.Handler;
import android.os.Looper;

import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.util.GameHelper;

/**
 * Frees a gold map's race again once GOLD_RACE_WAIT has passed since it was played (GoldView
 * stores its start time in the stage's record; 0 means free), checking every second while the
 * map selection is open.
 */
class MapController {
	private static final long GOLD_RACE_WAIT = 60 * 60 * 1000L;
	private final SelectMap owner;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Starts at 0, so map 0 is polled until unlockLevel names another map.
	 */
	private int goldMap;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (goldMap == owner.currentLevel) {
				unlockLevel(goldMap);
			}
			handler.postDelayed(this, 1000);
		}
	};

	MapController(SelectMap owner) {
		this.owner = owner;
	}

	void start() {
		handler.postDelayed(tick, 1000);
	}

	/**
	 * Safe to call more than once.
	 */
	void destroy() {
		handler.removeCallbacks(tick);
	}

	/**
	 * Redraws the map when its race is freed now.
	 */
	void unlockLevel(int mapId) {
		goldMap = mapId;
		long time = GameHelper.getLevelValue(mapId, 1);
		// Example: a start time of 1000 frees the race once the clock reads 3601000 or more.
		if (time != 0 && System.currentTimeMillis() - time >= GOLD_RACE_WAIT) {
			GameHelper.setLevelValue(mapId, 1, 0L);
			GameConfig.save(owner.getApplicationContext());
			owner.playEntryAnimations();
		}
	}
}
