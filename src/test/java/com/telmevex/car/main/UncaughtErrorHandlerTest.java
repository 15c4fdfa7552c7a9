/*
 * Checks that AppInitializer.setupCrashHandler, even when called twice, reports an uncaught
 * exception once to analytics and then passes it on to the handler that was installed before it. A
 * recording handler is installed as that earlier handler, the crash is fed to the new default
 * handler directly, and the collected analytics hits are filtered to the crash category.
 */
package com.telmevex.car.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.telmevex.thirdparty.report.Report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UncaughtErrorHandlerTest {
	/**
	 * Captured when the test object is built and restored after the test, so the JVM's default
	 * handler does not stay replaced.
	 */
	private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restore() {
		Thread.setDefaultUncaughtExceptionHandler(original);
	}

	@Test
	public void aCrashIsReportedOnceThenHandedToThePlatform() {
		final List<Throwable> platform = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> platform.add(ex));
		Context context = RuntimeEnvironment.getApplication();
		Report.init(context, Report.ReportSdkType.TALKING_GAME, "key", "channel");
		// start-up installs it twice
		AppInitializer.setupCrashHandler(context);
		// The second install must not chain onto the first; the single-element assertions below
		// would fail on a double report or a double hand-off.
		AppInitializer.setupCrashHandler(context);

		NullPointerException crash = new NullPointerException();
		// The handler is called directly instead of a thread being thrown in, so the test stays on
		// one thread.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

		List<String> causes = new ArrayList<String>();
		for (Map<String, String> hit : GoogleAnalytics.getInstance(context).getTracker("UA-00000000-0").hits) {
			if ("游戏崩溃".equals(hit.get("&ec")) && "原因".equals(hit.get("&ea"))) {
				causes.add(hit.get("&el"));
			}
		}
		// A NullPointerException must be reported with the label "NullPointer", exactly once.
		assertEquals(Collections.singletonList("NullPointer"), causes);
		assertEquals(Collections.singletonList(crash), platform);
	}
}
