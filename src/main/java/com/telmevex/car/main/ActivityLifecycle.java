/*
 * Routes the game activities' lifecycle callbacks into shared game services. Every handler logs
 * the activity class. Create and resume record the current activity in GameStats. Pause and resume
 * mark GameStats and forward to the Report session. Create also triggers the one-time app setup in
 * AppInitializer.
 */
package com.telmevex.car.main;

import android.app.Activity;

import com.pokegame.moto.R;
import com.telmevex.car.stats.GameStats;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.media.Engine3D;
import com.telmevex.woo3d.util.Logger;

/**
 * 对activity生命周期调用的封装
 */
public final class ActivityLifecycle {
	/**
	 * onPause时加一, onResume时减一
	 */
	private static int pauseDepth = 1;
	
	public static String getActivityName(Activity activity) {
		return activity.getClass().getName();
	}
	
	public static void playGame2dMusic() {
		Engine3D.getInstance().playMusic(R.raw.game_2d, true);
	}
	
	public static void playGame3dMusic() {
		Engine3D.getInstance().playMusic(R.raw.game_3d, true);
	}

	public static void handleCreate(Activity activity) {
		Logger.log(getActivityName(activity) + " onCreate");
		Logger.log("task id: " + activity.getTaskId());
		
		GameStats.setCurrentActivity(activity);
		// Every created activity reaches this call, but initializeApp returns at once after its
		// first complete run.
		AppInitializer.initializeApp(activity);
	}
	
	public static void handleDestroy(Activity activity) {
		Logger.log(getActivityName(activity) + " onDestory");
	}

	public static void handlePause(Activity activity) {
		Logger.log(getActivityName(activity) + " onPause");
		
		GameStats.markPause();
		Report.session.onPause(activity);
		pauseDepth ++;
	}

	public static void handleResume(Activity activity) {
		Logger.log(getActivityName(activity) + " onResume");
		
		GameStats.setCurrentActivity(activity);
		GameStats.markResume();
		Report.session.onResume(activity);
		Report.level.bind(activity);
		
		// The level is read and pushed to the level report on every resume, so the report picks up
		// the current value whenever an activity comes back.
		int level = GameStats.getUpgradeLevel();
		Logger.log("set LV: " + level);
		Report.level.setLevel(level);
		
		pauseDepth --;
	}

	public static void handleStop(Activity activity) {
		Logger.log(getActivityName(activity) + " onStop");
	}
}
