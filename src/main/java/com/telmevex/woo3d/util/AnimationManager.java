/*
 * Static helpers: two checks that throw a RuntimeException on failure, and named timers kept in
 * one map. startTiming records a start time, and endTiming removes it and passes the elapsed
 * milliseconds to Logger.log.
 */
package com.telmevex.woo3d.util;

import java.util.HashMap;

/**
 * Despite its name, the engine's checks and timings: a check that fails throws, and a timing
 * logs how long the work between startTiming and endTiming took.
 */
public final class AnimationManager {

	/**
	 * Name to start time in ms; the synchronized timing methods are its only users.
	 */
	private static final HashMap<String, Long> starts = new HashMap<String, Long>();

	public static void assertTrue(boolean condition) {
		if (!condition) {
			throw new RuntimeException("check failed");
		}
	}

	public static void checkNotNull(Object object) {
		if (object == null) {
			throw new RuntimeException("null where a value is needed");
		}
	}

	public static synchronized void startTiming(String name) {
		// Starting a name again overwrites its earlier start.
		starts.put(name, System.currentTimeMillis());
	}

	public static synchronized void endTiming(String name) {
		// Removed, so each start is reported once; an end with no start logs nothing.
		Long start = starts.remove(name);
		if (start != null) {
			Logger.log(name + ": " + (System.currentTimeMillis() - start) + " ms");
		}
	}
}
