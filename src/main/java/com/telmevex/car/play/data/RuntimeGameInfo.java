package com.telmevex.car.play.data;

import android.app.Activity;
import com.telmevex.woo3d.util.AnimationManager;

/**
 * Process-wide holder. init must run before getInstance, and again after release.
 */
public class RuntimeGameInfo {
	/**
	 * The configs below are static, so they outlive release; the getters reload any that are null.
	 */
	private static RuntimeGameInfo instance;
	private static CarConfigs models;
	private static CameraConfigs textures;
	private static DriveStats stats;
	
	private Activity activity;
	private PlayerProgress gameData;
	private AiConfig[] goldItems;
	private ConfigLoader loader;
	
	private CarSetup carSetup;
	
	private RuntimeGameInfo(Activity activity, GameData gameData) {
		this.activity = activity;
		this.gameData = gameData.getProgress();
		loadResources();
		// setup car creation info
		carSetup = new CarSetup(gameData.getRaceSettings());
	}
	
	/**
	 * Only the first call takes effect; later calls keep the existing activity and data until
	 * release.
	 */
	public static void init(Activity activity, GameData gameData) {
		if(instance == null) {
			instance = new RuntimeGameInfo(activity, gameData);
		}
	}
	
	/**
	 * Throws both before init and after release.
	 */
	public static RuntimeGameInfo getInstance() {
		if(instance == null) {
			throw new RuntimeException("需要先调用RuntimGameInfo.createInstance()!");
		}
		return instance;
	}
	
	public static boolean isDestroyed() {
		return instance == null;
	}
	
	private void loadResources() {
		loader = new ConfigLoader(activity.getApplicationContext());
		models = loader.getCarConfigs();
		goldItems = loader.getAiConfigs();
		textures = loader.getCameras();
		stats = loader.getControl();
	}
	
	public ConfigLoader getLoader() {
		return loader;
	}
	
	/**
	 * Clears the instance but keeps the static configs; getActivity and getGameData fail their
	 * null checks on a held reference after this.
	 */
	public void release() {
		activity = null;
		gameData = null;
		carSetup = null;
		instance = null;
	}
	
	public CameraConfigs getTextures() {
		if(textures == null) {
			loadResources();
		}
		return textures;
	}
	
	public CarConfigs getModels() {
		if(models == null) {
			loadResources();
		}
		return models;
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
	
	public PlayerProgress getGameData() {
		AnimationManager.checkNotNull(gameData);
		return gameData;
	}
	
	public AiConfig[] getGoldItems() {
		if(goldItems == null) {
			loadResources();
		}
		return goldItems;
	}
	
	public CarSetup getCarSetup() {
		return carSetup;
	}
}
