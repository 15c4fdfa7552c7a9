/*
 * Sets up the 3D engine once from a context by writing static engine and renderer fields. It
 * shrinks the render size to match the chosen video quality, lowers resolution on one device
 * family and can switch asset loading to external storage. The other overrides give fixed answers
 * to the engine's questions about image caching, mesh data release and render quality.
 */
package com.telmevex.car.config;

import android.content.Context;
import android.os.Build;

import com.threed.jpct.Texture;
import com.threed.jpct.Config;
import com.telmevex.car.prefs.ClientConstants;
import com.telmevex.woo3d.config.EngineConfigurator;
import com.telmevex.woo3d.config.EngineSettings;
import com.telmevex.woo3d.resource.Res;

/**
 * 引擎配置
 */
public class EngineConfig implements EngineConfigurator {
	@Override
	public void configure(Context context) {
		Config.T = true;
		Config.glTransparencyMul = 0.003921569f;
		Config.glTransparencyOffset = 0f;

		Config.farPlane = 7000f;
		Config.O = true;
		Config.x = true;

		Texture.c(false);
		Texture.b(true);

		Texture.d(true);


		EngineSettings.depthSortEnabled = false;
		EngineSettings.disableBackfaceCulling = true;
		EngineSettings.lightingEnabled = false;

		EngineSettings.soundEnabled = false;
		EngineSettings.musicEnabled = false;

		EngineSettings.gravityMode = 1;

		EngineSettings.physicsDebugEnabled = false;

		//按画质缩小渲染尺寸
		switch (ConfigManager.getInstance().getVideoQuality()) {
		// Quality -3, -2 and -1 scale width and height by a quarter, a half and three quarters,
		// truncated by the int cast; e.g. a 1280 by 720 screen at -2 renders at 640 by 360. Any
		// other value leaves the render size unchanged.
		case -3:
			EngineSettings.renderWidth = (int) (ClientConstants.screenWidth * 0.25f);
			EngineSettings.renderHeight = (int) (ClientConstants.screenHeight * 0.25f);
			break;
		case -2:
			EngineSettings.renderWidth = (int) (ClientConstants.screenWidth * 0.5f);
			EngineSettings.renderHeight = (int) (ClientConstants.screenHeight * 0.5f);
			break;
		case -1:
			EngineSettings.renderWidth = (int) (ClientConstants.screenWidth * 0.75f);
			EngineSettings.renderHeight = (int) (ClientConstants.screenHeight * 0.75f);
			break;
		}

		//小米1降分辨率
		if (Build.DEVICE.startsWith("mione")) {
			EngineSettings.resolutionDownscale = 3;
		}

		//使用SD卡资源
		if(ConfigManager.getInstance().useSdResources()) {
			EngineSettings.loadType = Res.LoadType.SD;
			EngineSettings.sdAssetsPath = "sdcard/telmevex/car24/assets/";
		}
	}

	@Override
	public boolean useImageCachePool() {
		return false;
	}

	@Override
	public boolean releaseMeshDataImmediately() {
		return false;
	}

	@Override
	public int getRenderQuality() {
		return 1;
	}

	@Override
	public int getAlphaRenderQuality() {
		return -1;
	}
}
