/*
 * setState calls the listener only when the state actually changes, so repeated pause or resume
 * calls notify once. frame turns each draw time into a delta and counts frames. It publishes the
 * count as fps whenever at least 1000 ms have passed since the current window began.
 */
package com.telmevex.woo3d.context;

/**
 * The running state of a game, its frame clock and frame rate. A listener hears every change of
 * state; the engine uses it to pause and resume the scene on the game thread.
 */
public class GameController {

	public enum GameState {
		RUN, PAUSE
	}

	private volatile GameState state = GameState.RUN;
	private volatile Runnable listener;
	private volatile long lastFrame;
	private long secondStart;
	private int frames;
	private int fps;

	public GameState getState() {
		return state;
	}

	public void pause() {
		setState(GameState.PAUSE);
	}

	public void resume() {
		setState(GameState.RUN);
	}

	/** After the view comes back: the time spent away does not count as one long frame. */
	public void restore() {
		lastFrame = 0;
	}

	public void setListener(Runnable listener) {
		this.listener = listener;
	}

	public int getFps() {
		return fps;
	}

	private void setState(GameState newState) {
		if (state != newState) {
			state = newState;
			// Copied to a local so that a listener swapped on another thread is read only once.
			Runnable l = listener;
			if (l != null) {
				l.run();
			}
		}
	}

	/** Counts a frame drawn at now (ms) and gives the time since the one before, 0 for the first. */
	public long frame(long now) {
		long dt = lastFrame == 0 ? 0 : now - lastFrame;
		lastFrame = now;
		frames++;
		// Example: with a window begun at 5000, the frame at 6010 publishes the frames counted
		// since then, itself included, and starts a new window at 6010.
		if (now - secondStart >= 1000) {
			fps = frames;
			frames = 0;
			secondStart = now;
		}
		return dt;
	}
}
