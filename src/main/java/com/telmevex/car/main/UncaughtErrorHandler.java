/*
 * Crash callback set on the CrashHandler built in AppInitializer.setupCrashHandler; it passes the
 * context and throwable on to CrashReporter.
 */
package com.telmevex.car.main;

import android.content.Context;

import com.telmevex.car.stats.CrashReporter;
import com.telmevex.woo3d.util.ExceptionCallback;

class UncaughtErrorHandler implements ExceptionCallback {
	@Override
	public void onException(Context context, Throwable ex) {
		CrashReporter.reportCrash(context, ex);
	}
}
