/*
 * Checks that the crash handler still passes a crash on to the handler that was the default when
 * it was built, even when its report callback throws.
 */
package com.telmevex.woo3d.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restore() {
		Thread.setDefaultUncaughtExceptionHandler(original);
	}

	@Test
	public void aReportThatFailsStillHandsTheCrashOn() {
		final List<Throwable> platform = new ArrayList<Throwable>();
		// Installed before the handler is built, so this recording handler is the one the crash
		// handler finds.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> platform.add(ex));
		CrashHandler crashHandler = new CrashHandler(RuntimeEnvironment.getApplication());
		crashHandler.setCallback((context, ex) -> {
			throw new IllegalStateException();
		});
		OutOfMemoryError crash = new OutOfMemoryError();
		// The try accepts the callback's exception either escaping or being swallowed; only the
		// forwarding is checked.
		try {
			crashHandler.uncaughtException(Thread.currentThread(), crash);
		} catch (IllegalStateException expected) {
		}
		// Exactly one hand-over, with the same error object.
		assertEquals(Collections.singletonList(crash), platform);
	}
}
