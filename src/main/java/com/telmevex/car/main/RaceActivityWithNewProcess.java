/*
 * Race screen variant for running in its own process. Before switching screens it broadcasts a
 * reload action limited to this package. After starting the next activity it calls System.exit,
 * ending the race process. onCreate initializes the process and sets the car config from the
 * "gameData" extra before the parent onCreate starts the game.
 */
package com.telmevex.car.main;

import android.content.Intent;
import android.os.Bundle;

import com.telmevex.car.config.ConfigManager;
import com.telmevex.car.play.data.GameData;
import com.telmevex.woo3d.util.Logger;

/**
 * 将在独立的进程中运行
 */
public class RaceActivityWithNewProcess extends RaceActivity {

	@Override
	protected void afterActivitySwitch() {
		super.afterActivitySwitch();
		Logger.log("结束Race进程！");
		System.exit(0);
	}

	@Override
	protected void beforeActivitySwitch() {
		super.beforeActivitySwitch();
		Intent intent = new Intent("com.telmevex.car.action.reload");
		intent.setPackage(getPackageName());
		Logger.log("send broadcast: " + intent.getAction());
		sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate, which builds the race from this config.
		ProcessInitializer.init(this);
		
		ConfigManager.setCarConfig(((GameData) (getIntent().getParcelableExtra("gameData")))
				.getCarConfig());
		super.onCreate(savedInstanceState);
	}

}
