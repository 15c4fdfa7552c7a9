/*
 * Each update tests every car's position against the boost trigger boxes. It sets the car's speed
 * to its max only on the update in which the car enters a box, not while it stays inside, and the
 * player's entry also plays a sound. The per-car arrays are filled once in the constructor and
 * share indices: 0 is the player, and i is NPC i-1.
 */
package com.telmevex.car.play.normalrace;

import com.pokegame.moto.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.GameSystem;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.sound.SoundManager;

/**
 * The boost triggers on the track (the "accTrigger_1" objects): a car whose centre enters one is
 * at its top speed at once; the player hears it.
 */
public class NormalRaceRankSystem extends GameSystem {

	private final Object3D[] triggers;
	private final CarEntity[] models;
	private final CarPhysics[] physics;
	/**
	 * Holds the last update's result for each car, which turns the test into an entry edge.
	 */
	private final boolean[] inside;

	public NormalRaceRankSystem(NormalRaceLogic logic) {
		super(logic.getGameContext());
		NormalRaceScene race = logic.getScene();
		triggers = race.accTriggers;
		int count = race.npcCount + 1;
		models = new CarEntity[count];
		physics = new CarPhysics[count];
		inside = new boolean[count];
		for (int i = 0; i < count; i++) {
			Entity car = i == 0 ? race.playerEntity : race.npcs[i - 1];
			models[i] = (CarEntity) car.getComponent(ComponentType.MODEL3D);
			physics[i] = (CarPhysics) car.getComponent(ComponentType.MOVE);
		}
	}

	@Override
	public void update(long dt) {
		for (int i = 0; i < models.length; i++) {
			boolean in = isInTrigger(models[i].getPosition());
			if (in && !inside[i]) {
				physics[i].speed = physics[i].maxSpeed;
				if (i == 0) {
					SoundManager.getInstance().playSound(R.raw.speed_up);
				}
			}
			inside[i] = in;
		}
	}

	private boolean isInTrigger(SimpleVector at) {
		for (Object3D trigger : triggers) {
			float[] box = trigger.getMesh().getBoundingBox();
			float scale = trigger.getScale();
			SimpleVector centre = trigger.getTransformedCenter();
			// Only x and z count, and height is ignored; e.g. a box from -2 to 2 at scale 1.5
			// reaches 3 either side of the trigger's centre.
			if (Math.abs(at.x - centre.x) <= (box[1] - box[0]) * scale / 2
					&& Math.abs(at.z - centre.z) <= (box[5] - box[4]) * scale / 2) {
				return true;
			}
		}
		return false;
	}
}
