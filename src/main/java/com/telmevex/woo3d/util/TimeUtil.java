/*
 * Wraps Thread.sleep so callers need not handle InterruptedException.
 */
package com.telmevex.woo3d.util;

public final class TimeUtil {

	/** Sleeps for ms milliseconds; an interrupt only ends the sleep early. */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
