/*
 * Performs process-wide startup in a fixed order when called from ActivityLifecycle.handleCreate:
 * crash handling, constants and skills, the saved config, reporting, sound and 3D engine, payment
 * SDK, local database, then part, map and prop configs, user records and the memory class. A
 * static flag is set only after the last step, so later calls return immediately. A failure
 * part-way leaves the flag false, and the whole sequence runs again on the next call. Sound setup
 * reads soundOn and dataLoaded from GameDataManager, so it follows the config load.
 */
package com.telmevex.car.main;

import android.app.Activity;
import android.content.Context;

import com.pokegame.moto.R;
import com.telmevex.car.prefs.ClientConstants;
import com.telmevex.car.config.DatabaseConfig;
import com.telmevex.car.config.MemoryConfig;
import com.telmevex.car.config.SdkConfig;
import com.telmevex.car.pay.PayFactory;
import com.telmevex.car.play.data.UserRecord;
import com.telmevex.car.play.missile.purchase.PurchaseManager;
import com.telmevex.car.save.PersistenceHelper;
import com.telmevex.car.stats.GameStats;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.skill.SkillRegistry;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.media.Engine3D;
import com.telmevex.woo3d.sound.SoundManager;
import com.telmevex.woo3d.core.EngineState;
import com.telmevex.woo3d.util.CrashHandler;
import com.telmevex.woo3d.debug.DebugLog;

/**
 * 初始化主程序的实现
 */
public class AppInitializer {
	private static boolean initialized;
	
	public static void initializeApp(Activity activity) {
		if(initialized) return;
		
		EngineState.ready = false;
		
		Context context = activity.getApplicationContext();
		// 设置异常捕获
		setupCrashHandler(context);
		// 客户端常量
		ClientConstants.init(context);
		// 技能
		SkillRegistry.init();
		// 读取存盘文件
		DebugLog.log("StaticInit", "开始读取存盘文件");
		// Must run before initReport. applyInitFlags reads firstRun and played from the
		// loaded data.
		GameConfig.loadConfig(context);
		DebugLog.log("StaticInit", "存盘文件读取完毕");
		// 统计
		initReport(context);		
		// 初始化音频以及引擎
		initManagers(context);
		// 初始化支付SDK
		setupPayments(activity);
		//初始化本地数据库
		PersistenceHelper.createSingleton(
				context,
				DatabaseConfig.databaseType);
		//再次设置异常捕获
		setupCrashHandler(context);
        // 读取配件信息
		GameConfig.loadPartConfig(context);
        // 读取地图配置
		GameConfig.loadMapConfig(context);
        // 读取道具信息
		GameConfig.loadPropConfig(context);
		// 获取用户已经进行过得比赛记录
		UserRecord.getInstance(context);
		//计算内存等级
		new MemoryConfig().applyMemoryClass(context);
		
		initialized = true;
	}
	
	/** 初始化异常捕获 */
	public static void setupCrashHandler(Context ctx){
		CrashHandler crashHandler = new CrashHandler(ctx);
		crashHandler.setCallback(new UncaughtErrorHandler());
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}
	
	/**
	 * A pending newbie gift marks a new player. A played value of 0 or 1 counts as the first race.
	 */
	private static void applyInitFlags() {
		// 是否为新玩家
		if(GameDataManager.getInstance().firstRun)
			GameStats.newPlayer = true;

		// 首次进游戏
		if(GameDataManager.getInstance().played <= 1)
			GameStats.firstRace = true;
	}
	
	/** 预加载音频声音 */
	private static void preloadSounds() {
		// Each sound is loaded only when SoundManager does not already report it loaded, so
		// repeated runs do not load it twice.
		if(!SoundManager.getInstance().isLoaded(R.raw.scroller_2d))
			SoundManager.getInstance().load(R.raw.scroller_2d);
		
		if(!SoundManager.getInstance().isLoaded(R.raw.sound_enhance))
			SoundManager.getInstance().load(R.raw.sound_enhance);
		if(!SoundManager.getInstance().isLoaded(R.raw.btn_voice))
			SoundManager.getInstance().load(R.raw.btn_voice);
		if(!SoundManager.getInstance().isLoaded(R.raw.main_begin_voice))
			SoundManager.getInstance().load(R.raw.main_begin_voice);
		if(!SoundManager.getInstance().isLoaded(R.raw.strengh_success))
			SoundManager.getInstance().load(R.raw.strengh_success);
	}
	
	private static void setupPayments(Activity activity) {
		// Runs before the setters below, which all go through PayManager.getInstance().
		PayManager.init(activity, new PayFactory(), 
				new PayCallbackAdapter());			// 支付sdk相关设置
		
		// The item table comes from PurchaseManager's SDK data. The success, order-name and
		// failure listeners each keep the activity passed to initializeApp for their reports.
		PayManager.getInstance().setItemTable(
				PurchaseManager.getInstance().getSdk());
		PayManager.getInstance().setPayHook(
				new PayEventListener());
		PayManager.getInstance().setSuccessListener(
				new PaySuccessHandler(activity));	// 支付成功监听器
		PayManager.getInstance().setNameProvider(
				new PayOrderListener(activity));    // 生成orderId
		PayManager.getInstance().setFailureListener(
				new PayResultListener(activity));	// 支付失败监听器
	}
	
	private static void initManagers(Context context) {
		SoundManager.init(context);
		// Sound saved off in the settings stays off from the launch on, as the settings turn it off.
		if(!GameDataManager.getInstance().soundOn)
			SoundManager.getInstance().stopMusic();
		Engine3D.init(context);
		
		// When no saved data was loaded, cached sounds are cleared and the 3D engine is reset and
		// started again before the sound effects are preloaded.
		if(!GameDataManager.getInstance().dataLoaded) {
			SoundManager.getInstance().clear();
			Engine3D.getInstance().reset();
			Engine3D.getInstance().start();
		}
		//预加载音效.
		preloadSounds();
	}
	
	/** 初始化统计 */
	private static void initReport(Context context){
		// Reporting is initialized before applyInitFlags sets the new-player and first-race flags
		// in GameStats.
		Report.init(context, SdkConfig.reportSdkType, "YOUR_REPORT_APP_KEY", "3d Fury Moto");
		applyInitFlags();
	}
}
