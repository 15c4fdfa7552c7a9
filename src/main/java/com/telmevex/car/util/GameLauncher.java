/*
 * Static helpers that pass messages to the game's handler or a named MessageRouter, and start the
 * race activity. launchGame adjusts the player's counters for two modes and saves GameConfig. It
 * then picks the race activity for a separate process or the current one from ConfigManager,
 * releases resources, and starts the activity with the game data attached.
 */
package com.telmevex.car.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.telmevex.car.config.ConfigManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.main.RaceActivityWithNewProcess;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.missile.MissileConfig;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.util.Logger;
import com.telmevex.woo3d.message.MessageRouter;
import com.telmevex.woo3d.util.MessageHandler;

/**
 * 游戏启动及消息发送。
 */
public class GameLauncher {
	public static void sendStartMessage() {
		// Nothing is sent while MessageHandler.handler is null.
		if (MessageHandler.handler != null) {
			Message msg = Message.obtain();
			msg.what = 3400;
			msg.arg1 = 0;
			MessageHandler.handler.sendMessage(msg);
		}
	}
	
	public static void sendIntRequest(int request) {
		// The int is boxed and sent under id 3500 on the same router the other request helpers
		// use.
		MessageRouter.getRouter("CAR_V24").send(3500, Integer.valueOf(request));
	}
	
	public static void sendRequest(int requestId, Object request) {
		MessageRouter.getRouter("CAR_V24").send(requestId, request);
	}
	
	public static void sendRequestArray(int requestId, Object[] request) {
		MessageRouter.getRouter("CAR_V24").sendAll(requestId, request);
	}
	
	public static void launchGame(Activity activity, GameData gameData) {
		PlayerData pd = GameDataManager.getInstance();
		// Mode 4 takes one from the max speed count and mode 6 takes one from the max distance
		// count, each only while the count is above zero. In mode 4, a max speed of 3 becomes 2,
		// and 0 stays 0.
		if (pd.mode == 4 && pd.getMaxSpeed() > 0) {
			pd.setMaxSpeed(pd.getMaxSpeed() - 1);
		} else if (pd.mode == 6 && pd.getMaxDistance() > 0) {
			pd.setMaxDistance(pd.getMaxDistance() - 1);
		}
		
		// Saved after the decrement, so the stored config already includes it.
		GameConfig.save(activity.getApplicationContext());

		Intent mainIntent;
		// 如果配置要求在新进程里面启动！
		if (ConfigManager.getInstance().isNewProcessEnabled()) {
			mainIntent = new Intent(activity.getApplicationContext(), RaceActivityWithNewProcess.class);
			Logger.log("\u5728\u65b0\u8fdb\u7a0b\u4e2d\u542f\u52a8\u6e38\u620f\uff01");
		} else { // 否则在当前进程中启动RaceActivity
			mainIntent = new Intent(activity.getApplicationContext(), RaceActivity.class);
			Logger.log("\u5728\u8001\u8fdb\u7a0b\u4e2d\u542f\u52a8\u6e38\u620f\uff01");
		}

		GameHelper.releaseResources(activity);
		// 带参数
		mainIntent.putExtra("gameData", gameData);
		// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of the target
		// in the task.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(mainIntent);
	}
	
	public static void sendGameRequest(MissileConfig request) {
		sendRequest(4000, request);
	}

	public static void sendStopMessage() {
		if (MessageHandler.handler != null) {
			Message msg = Message.obtain();
			msg.what = 3401;
			MessageHandler.handler.sendMessage(msg);
		}
	}

	public static void sendRaceStart() {
		MessageRouter.getRouter("CAR_V24").sendAll(3501, null);
	}

	public static void sendRequest4302() {
		MessageHandler.handler.sendEmptyMessage(4302);
	}
}
