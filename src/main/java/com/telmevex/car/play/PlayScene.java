/*
 * Base of a race's track. It holds the player's car config and, once initRace has run, the scene
 * context that getContext and PlayLogic read. Subclasses set playerEntity before PlayLogic.setup,
 * which wraps it in a PlayerCar.
 */
package com.telmevex.car.play;

import android.content.Context;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.scene.Scene;

/** The track of a race with its cars, once loaded into the engine's scene by initRace. */
public abstract class PlayScene {

	public Entity playerEntity;
	SceneContext sceneContext;
	private final CarConfig playerConfig;

	protected PlayScene(CarConfig playerConfig) {
		this.playerConfig = playerConfig;
	}

	public CarConfig getPlayerConfig() {
		return playerConfig;
	}

	/** Builds the track and its cars in scene's world. */
	protected void initRace(Scene scene) {
		// Until this runs, sceneContext is null, so getContext throws and PlayLogic.getGameContext
		// returns null.
		sceneContext = scene.getContext();
	}

	public Context getContext() {
		return sceneContext.getContext();
	}

	/** The objects the cars collide with. */
	public abstract Object3D[] getBarObjects();

	/** Whether this is the player's first race. */
	public abstract boolean isFirstRace();
}
