/*
 * Opens the memory profiling window through DebugWindowService when the current ConfigManager has
 * profiling on, and does nothing otherwise.
 */
package com.telmevex.car.debug;

import android.app.Activity;

import com.telmevex.car.config.ConfigManager;

/**
 * The race's built-in debug panel: with profiling on it opens the memory overlay, which stays up
 * until it gets the action "close".
 */
public class DebugPanel {

	public DebugPanel(Activity activity) {
		if (ConfigManager.getInstance().isProfilingEnabled())
			DebugWindowService.startWindow(activity, MemProfilingWindow.class);
	}
}
