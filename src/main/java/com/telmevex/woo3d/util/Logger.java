/*
 * Sends each message to the Android debug log under one fixed tag.
 */
package com.telmevex.woo3d.util;

import android.util.Log;

/**
 * The engine's debug log, through android.util.Log.
 */
public final class Logger {

	private static final String TAG = "woo3d";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
