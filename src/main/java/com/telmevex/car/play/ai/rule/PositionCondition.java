/*
 * Tests whether the player or any of the scene's first npcCount NPCs lies within range of the car,
 * and stops at the first near one. Each candidate is measured with a fresh RangeCondition from 0
 * to range.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.normalrace.NormalRaceLogic;
import com.telmevex.car.play.normalrace.NormalRaceScene;
import com.telmevex.woo3d.entity.Entity;

/**
 * Another car of the race is within range units of the car.
 */
public class PositionCondition implements ConditionCheck {
    private final Entity car;
    private final NormalRaceLogic logic;
    private final float range;

    public PositionCondition(Entity car, NormalRaceLogic logic, float range) {
        this.car = car;
        this.logic = logic;
        this.range = range;
    }

    @Override
    public boolean isMet() {
        NormalRaceScene scene = logic.getScene();
        if (isNear(scene.playerEntity)) {
            return true;
        }
        for (int i = 0; i < scene.npcCount; i++) {
            if (isNear(scene.npcs[i])) {
                return true;
            }
        }
        return false;
    }

    private boolean isNear(Entity other) {
        // The car itself is skipped by identity, since its distance to itself is 0 and would
        // always count as near.
        return other != car && new RangeCondition(0, range, car, other).isMet();
    }
}
