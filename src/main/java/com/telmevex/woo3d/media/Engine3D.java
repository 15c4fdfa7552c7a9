/*
 * Keeps one MediaPlayer for background music behind a process-wide instance created by init. The
 * paused and stopped flags track where the player is in its life, on top of player.isPlaying. stop
 * leaves a player that needs prepare before it plays again, which start handles. playMusic, resume
 * and start check SoundManager.enabled.
 */
package com.telmevex.woo3d.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.telmevex.woo3d.sound.SoundManager;

/**
 * Despite its name, the background music: one raw resource at a time in a MediaPlayer. Nothing
 * plays while SoundManager has sound off.
 */
public class Engine3D {

	private static Engine3D instance;

	private final Context context;
	private MediaPlayer player;
	private boolean paused;
	private boolean stopped;

	private Engine3D(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		// Only the first call creates the instance; later contexts are ignored.
		if (instance == null) {
			instance = new Engine3D(context);
		}
	}

	public static Engine3D getInstance() {
		return instance;
	}

	/** Replaces whatever music there was with this raw resource, from its beginning. */
	public void playMusic(int rawId, boolean loop) {
		// Runs before the sound check, so with sound off the old music is still freed and nothing
		// replaces it.
		release();
		if (!SoundManager.getInstance().enabled) {
			return;
		}
		player = MediaPlayer.create(context, rawId);
		// MediaPlayer.create returns null when it fails, leaving no player, so isPlaying stays
		// false.
		if (player != null) {
			player.setLooping(loop);
			player.start();
		}
	}

	/** Whether there is music on, playing or paused. */
	public boolean isPlaying() {
		// Stays true after pause and reset; only stop or release make it false.
		return player != null && !stopped;
	}

	public void pause() {
		// The check on player.isPlaying keeps a second pause from acting on a player that is
		// already paused.
		if (isPlaying() && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	/** Goes on with paused music. */
	public void resume() {
		// Acts only after pause or reset; with sound off the music stays paused and the flag is
		// kept for later.
		if (paused && SoundManager.getInstance().enabled) {
			player.start();
			paused = false;
		}
	}

	/** The music is over; start() plays it again. */
	public void stop() {
		if (isPlaying()) {
			player.stop();
			paused = false;
			stopped = true;
		}
	}

	/** Plays the music from its beginning, after a stop too. */
	public void start() {
		if (player == null || !SoundManager.getInstance().enabled) {
			return;
		}
		if (stopped) {
			// After MediaPlayer.stop the player must be prepared again before it can start; on
			// failure it returns with stopped still true.
			try {
				player.prepare();
			} catch (java.io.IOException e) {
				return;
			}
			stopped = false;
		}
		player.seekTo(0);
		player.start();
		paused = false;
	}

	/** Winds the music back to its beginning and holds it there. */
	public void reset() {
		if (isPlaying()) {
			player.pause();
			player.seekTo(0);
			paused = true;
		}
	}

	/** Frees the player; there is no music until playMusic. */
	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		// Flags are cleared even with no player, so the next playMusic starts from a clean state.
		paused = false;
		stopped = false;
	}

	/** Music held while the race loaded goes on. */
	public void onLoadingFinished() {
		// Does nothing unless the music was paused.
		resume();
	}
}
