/*
 * Adds the NPC fields a race needs: AiSystem drives npcs[0] to npcs[npcCount - 1]. The
 * RaceSettings argument is not kept here.
 */
package com.telmevex.car.play;

import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.view2d.model.CarInfo;
import com.telmevex.woo3d.entity.Entity;

/** A track raced against NPC cars. */
public abstract class Race extends PlayScene {

	public Entity[] npcs;
	public int npcCount;
	public CarInfo[] carInfos;

	public Race(RaceSettings settings, CarConfig playerConfig) {
		super(playerConfig);
	}
}
