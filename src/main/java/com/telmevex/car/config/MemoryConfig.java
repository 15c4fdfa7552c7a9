/*
 * Flags the device as low memory when the per-app heap class reported by the system is 32 MB or
 * less, and clears the flag otherwise.
 */
package com.telmevex.car.config;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 使用Android内存相关配置
 */
public class MemoryConfig {
	public void applyMemoryClass(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		int memClassSize = am.getMemoryClass();
		if (memClassSize <= 32) {
			ConfigManager.getInstance().setLowMemory(true);
		} else {
			ConfigManager.getInstance().setLowMemory(false);
		}
	}
}
