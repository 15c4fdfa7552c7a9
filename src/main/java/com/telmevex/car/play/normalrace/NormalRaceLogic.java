/*
 * Casts PlayLogic's scene to NormalRaceScene for the race systems and carries ai. ai is null until
 * it is set, and NormalRaceNpcAiSystem's constructor reads it, so it must be set first.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.play.PlayConfig;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.ai.AiSystem;

/** The logic of a lap race against NPC cars on a NormalRaceScene. */
public class NormalRaceLogic extends PlayLogic {

	/** The race's AiSystem, which the NPC rules set speeds on. */
	public AiSystem ai;

	public NormalRaceLogic(NormalRaceScene scene, PlayConfig config) {
		super(scene, config);
	}

	@Override
	public NormalRaceScene getScene() {
		return (NormalRaceScene) super.getScene();
	}
}
