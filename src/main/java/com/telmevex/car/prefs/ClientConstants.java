/*
 * The static fields read 0 until init runs and then keep the values of the last init call; init
 * just copies the display metrics.
 */
package com.telmevex.car.prefs;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 客户端常量: the screen size in pixels and its density, read from the display by init.
 */
public class ClientConstants {
	public static int screenWidth;
	public static int screenHeight;
	public static float screenDensity;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;
	}
}
