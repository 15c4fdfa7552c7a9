/*
 * Receives, with a Context, every throwable a crash handler reports.
 */
package com.telmevex.woo3d.util;

import android.content.Context;

/** Told of each uncaught exception by CrashHandler. */
public interface ExceptionCallback {
	void onException(Context context, Throwable ex);
}
