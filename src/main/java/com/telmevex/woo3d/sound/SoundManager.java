/*
 * Keeps one process-wide SoundPool of up to eight streams, created by init. Two SparseIntArrays
 * map each raw resource id to its pool sound id and to the stream it last played in, so sounds are
 * played and stopped by raw id. The enabled flag is the one sound switch, read here and by the
 * music player.
 */
package com.telmevex.woo3d.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sound effects from raw resources, loaded once into a SoundPool and played by raw id.
 * stopMusic() silences the effects and the music (media.Engine3D) until playMusic().
 */
public class SoundManager {

	private static SoundManager instance;

	private final Context context;
	private final SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	/** raw id to the pool's sound id */
	private final SparseIntArray sounds = new SparseIntArray();
	/** raw id to the stream it last played in */
	private final SparseIntArray streams = new SparseIntArray();
	/** False while the player has sound off. */
	public boolean enabled = true;

	private SoundManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new SoundManager(context);
		}
	}

	public static SoundManager getInstance() {
		return instance;
	}

	public void load(int rawId) {
		// SoundPool loads in the background, so isLoaded is true once load is called, possibly
		// before the sound can be heard.
		sounds.put(rawId, pool.load(context, rawId, 1));
	}

	public boolean isLoaded(int rawId) {
		return sounds.indexOfKey(rawId) >= 0;
	}

	public void playSound(int rawId) {
		play(rawId, false);
	}

	/** Plays a loaded sound once, or over and over until stopSound when loop is true. */
	public void play(int rawId, boolean loop) {
		if (enabled) {
			// A raw id never loaded maps to sound id 0, which the pool does not play. Loop -1
			// repeats without end. The stream id stored replaces the earlier one, so stopSound
			// stops only the latest play of that id.
			streams.put(rawId, pool.play(sounds.get(rawId), 1f, 1f, 1, loop ? -1 : 0, 1f));
		}
	}

	public void stopSound(int rawId) {
		// A raw id never played maps to stream 0.
		pool.stop(streams.get(rawId));
	}

	public void playMusic() {
		// Only sets the flag; it does not restart music that is already released or paused.
		enabled = true;
	}

	public void stopMusic() {
		// Only clears the flag, which play, Engine3D.playMusic, resume and start check.
		enabled = false;
	}

	/** Unloads every sound. */
	public void clear() {
		for (int i = 0; i < sounds.size(); i++) {
			pool.unload(sounds.valueAt(i));
		}
		sounds.clear();
		streams.clear();
	}
}
