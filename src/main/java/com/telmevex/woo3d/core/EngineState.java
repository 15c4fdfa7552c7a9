/*
 * Holds one process-wide static flag telling whether engine start-up has finished.
 */
package com.telmevex.woo3d.core;

public final class EngineState {

	/** Whether the engine is set up; start-up holds it false while it runs. */
	public static boolean ready;
}
