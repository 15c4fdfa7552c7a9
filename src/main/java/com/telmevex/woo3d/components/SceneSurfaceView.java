/*
 * Overrides queueEvent to hold Runnables in a non-blocking ConcurrentLinkedQueue instead of
 * GLSurfaceView's own queue, and runEvents drains that queue in FIFO order.
 */
package com.telmevex.woo3d.components;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A GL view whose queued events wait for the renderer: the renderer runs them, in order, at the
 * start of its next frame on the GL thread.
 */
public class SceneSurfaceView extends GLSurfaceView {

	private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<Runnable>();

	public SceneSurfaceView(Context context) {
		super(context);
	}

	@Override
	public void queueEvent(Runnable r) {
		// Any thread may add; an event added while runEvents is draining is run in the same pass.
		events.add(r);
	}

	/** Runs the events queued so far; the renderer calls it on the GL thread. */
	public void runEvents() {
		Runnable r;
		while ((r = events.poll()) != null) {
			r.run();
		}
	}
}
