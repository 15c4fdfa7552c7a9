/*
 * Holds one process-wide monitor. getInstance returns null until init builds it once on the
 * application context. refresh then fills the two public fields, which stay zero before the first
 * call.
 */
package com.telmevex.woo3d.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory figures in MB, read again on each refresh().
 */
public class MemoryMonitor {

	private static MemoryMonitor instance;

	private final ActivityManager activityManager;
	/** Memory the system has free. */
	public float availableMemory;
	/** The most heap this app may use. */
	public long memoryLimit;

	private MemoryMonitor(Context context) {
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new MemoryMonitor(context.getApplicationContext());
		}
	}

	public static MemoryMonitor getInstance() {
		return instance;
	}

	public void refresh() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		// 1048576 is 1024 × 1024, so 536870912 bytes reads as 512.0 MB; float division keeps the
		// fraction, while the long division below drops it.
		availableMemory = info.availMem / 1048576f;
		memoryLimit = Runtime.getRuntime().maxMemory() / 1048576;
	}
}
