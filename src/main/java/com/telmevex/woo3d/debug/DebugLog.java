/*
 * Writes debug-level lines to logcat, each under the tag the caller passes.
 */
package com.telmevex.woo3d.debug;

import android.util.Log;

/**
 * Debug log lines under a tag of the caller's, through android.util.Log.
 */
public final class DebugLog {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
