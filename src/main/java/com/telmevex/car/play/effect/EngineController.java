/*
 * Plays the looping motor sound on start and stops it on stop. update restarts the loop when sound
 * is enabled but the loop is not marked running.
 */
package com.telmevex.car.play.effect;

import com.pokegame.moto.R;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.sound.SoundManager;

/** The engine's sound, looping while the car runs, and again once sound is switched back on. */
public class EngineController {

	private boolean running;

	public EngineController(SceneContext game) {
	}

	public void start() {
		SoundManager.getInstance().play(R.raw.motor, true);
		running = true;
	}

	public void stop() {
		SoundManager.getInstance().stopSound(R.raw.motor);
		running = false;
	}

	public void update(long dt) {
		boolean on = SoundManager.getInstance().enabled;
		if (on && !running) {
			start();
		}
		// running follows the enabled flag, so switching sound off and back on restarts the loop
		// on the next update.
		running = on;
	}
}
