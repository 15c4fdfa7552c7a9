/*
 * Hands the activity to AppInitializer.initializeApp, which is the whole set-up this class
 * performs.
 */
package com.telmevex.car.main;

import android.app.Activity;

/**
 * Sets up a race process of its own, which starts with none of the main process's set-up.
 */
public class ProcessInitializer {
	public static void init(Activity activity) {
		AppInitializer.initializeApp(activity);
	}
}
