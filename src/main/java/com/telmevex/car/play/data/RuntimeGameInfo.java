/*
 * Keeps one process-wide object holding the activity, the player progress, the car setup and the
 * configs loaded through ConfigLoader. init builds it once, and getInstance throws until init has
 * run. The car, camera and drive-stat configs sit in static fields, so they outlive release, and
 * the next init overwrites them with a fresh load. Each config getter reloads every config when
 * its own field is null.
 */
package com.telmevex.car.play.data;

import android.app.Activity;
import com.telmevex.woo3d.util.AnimationManager;

public class RuntimeGameInfo {
	private static RuntimeGameInfo instance;
	/**
	 * Static, so release does not clear it and every instance sees the same value.
	 */
	private static CarConfigs carConfigs;
	private static CameraConfigs cameras;
	private static DriveStats stats;
	
	private Activity activity;
	private PlayerProgress progress;
	private AiConfig[] aiConfigs;
	private ConfigLoader loader;
	
	private CarSetup carSetup;
	
	private RuntimeGameInfo(Activity activity, GameData gameData) {
		this.activity = activity;
		this.progress = gameData.getProgress();
		loadResources();
		// setup car creation info
		carSetup = new CarSetup(gameData.getRaceSettings());
	}
	
	public static void init(Activity activity, GameData gameData) {
		// While an instance exists, a second init is ignored, and its activity and gameData
		// arguments are dropped.
		if(instance == null) {
			instance = new RuntimeGameInfo(activity, gameData);
		}
	}
	
	public static RuntimeGameInfo getInstance() {
		if(instance == null) {
			throw new RuntimeException("需要先调用RuntimGameInfo.createInstance()!");
		}
		return instance;
	}
	
	public static boolean isDestroyed() {
		return instance == null;
	}
	
	/**
	 * Replaces the loader and all four config fields together, so a reload triggered by one null
	 * getter also refreshes the other configs.
	 */
	private void loadResources() {
		loader = new ConfigLoader(activity.getApplicationContext());
		carConfigs = loader.getCarConfigs();
		aiConfigs = loader.getAiConfigs();
		cameras = loader.getCameras();
		stats = loader.getControl();
	}
	
	public ConfigLoader getLoader() {
		return loader;
	}
	
	/**
	 * Clears the instance but keeps the static configs; getActivity and getProgress fail their
	 * null checks on a held reference after this.
	 */
	public void release() {
		activity = null;
		progress = null;
		carSetup = null;
		instance = null;
	}
	
	public CameraConfigs getCameras() {
		if(cameras == null) {
			loadResources();
		}
		return cameras;
	}
	
	public CarConfigs getCarConfigs() {
		if(carConfigs == null) {
			loadResources();
		}
		return carConfigs;
	}
	
	public DriveStats getStats() {
		if(stats == null) {
			loadResources();
		}
		return stats;
	}
	
	public Activity getActivity() {
		AnimationManager.checkNotNull(activity);
		return activity;
	}
	
	public PlayerProgress getProgress() {
		AnimationManager.checkNotNull(progress);
		return progress;
	}
	
	public AiConfig[] getAiConfigs() {
		if(aiConfigs == null) {
			loadResources();
		}
		return aiConfigs;
	}
	
	/**
	 * Unlike getActivity and getProgress, this does no null check, so it simply returns null after
	 * release.
	 */
	public CarSetup getCarSetup() {
		return carSetup;
	}
}
