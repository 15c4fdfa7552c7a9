/*
 * Hands one NormalRaceAiSystem every NPC index and forwards update and reset to it.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.play.GameSystem;

/**
 * The NPCs' item and speed rules (NormalRaceAiSystem) for every NPC of the race, on the race's
 * AiSystem.
 */
public class NormalRaceNpcAiSystem extends GameSystem {

	private final NormalRaceAiSystem rules;

	public NormalRaceNpcAiSystem(NormalRaceLogic logic) {
		super(logic.getGameContext());
		// Indices run from 0 to npcCount-1, e.g. three NPCs give {0, 1, 2}.
		int[] cars = new int[logic.getScene().npcCount];
		for (int i = 0; i < cars.length; i++) {
			cars[i] = i;
		}
		// logic.ai is read here, so assigning a new one later does not reach these rules.
		rules = new NormalRaceAiSystem(logic.ai, logic, cars);
	}

	@Override
	public void update(long dt) {
		rules.update(dt);
	}

	@Override
	public void reset() {
		rules.reset();
	}
}
