/*
 * Reports an uncaught exception to an optional callback and then passes it on down the handler
 * chain. The constructor only records the handler to pass on to; it does not install itself.
 * Chaining past an earlier CrashHandler keeps one handler from reporting twice.
 */
package com.telmevex.woo3d.util;

import android.content.Context;

/**
 * The default uncaught exception handler: it tells its callback, then hands the exception to the
 * handler that was in place before the first CrashHandler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;
	private ExceptionCallback callback;

	public CrashHandler(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// One installed again replaces the first, so a crash is reported once.
		previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
	}

	public void setCallback(ExceptionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The finally block passes the exception on even if the callback throws.
		try {
			if (callback != null) {
				callback.onException(context, ex);
			}
		} finally {
			// With no earlier handler, nothing more happens after the callback.
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		}
	}
}
