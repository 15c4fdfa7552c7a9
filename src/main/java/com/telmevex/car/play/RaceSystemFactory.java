/*
 * A subclass's createSystems calls the builders in turn and passes each result to addSystem.
 * addSystem forwards it to the logic field, not to the parameter, so that field must be set before
 * createSystems runs, as PlayFactory does. Builders that return null add nothing.
 */
package com.telmevex.car.play;

import com.telmevex.car.play.missile.ItemThrowSystem;
import com.telmevex.car.view2d.init2d.GameDataManager;

/**
 * Adds the systems of one race type to its PlayLogic, in the order they run. The builders here
 * give the systems every race type shares; a slot for which no system exists gives null, which
 * addSystem leaves out.
 */
public abstract class RaceSystemFactory {

	/**
	 * Package-visible so PlayFactory can set it; until then it is null and addSystem would throw.
	 */
	PlayLogic logic;

	protected abstract void createSystems(PlayLogic logic);

	protected void addSystem(GameSystem system) {
		if (system != null) {
			logic.addSystem(system);
		}
	}

	protected GameSystem createRenderSystem(PlayLogic logic) {
		return null;
	}

	/** Moves, shows and hears the player's car. */
	protected GameSystem createPlayerCarSystem(PlayLogic logic) {
		return new RaceCarSystem(logic);
	}

	/** Keeps the player's car heading along the track. */
	protected GameSystem createViewSystem(PlayLogic logic) {
		return new SteeringControl(logic);
	}

	protected GameSystem createCameraSystem(PlayLogic logic) {
		return null;
	}

	/** Runs the items the cars use. */
	protected GameSystem createItemThrowSystem(PlayLogic logic) {
		return new ItemThrowSystem(logic);
	}

	protected GameSystem createCollisionSystem(PlayLogic logic) {
		return new CollisionBinder(logic);
	}

	/** The player's controls, by touch or tilt as the player last chose. */
	protected GameSystem createUiSystem(PlayLogic logic) {
		// The controls get the stage number that GameDataManager holds at the moment this builder
		// runs.
		return new TiltSteeringControl(logic, GameDataManager.getInstance().stage);
	}

	protected GameSystem createGameLoopSystem(PlayLogic logic) {
		return null;
	}
}
