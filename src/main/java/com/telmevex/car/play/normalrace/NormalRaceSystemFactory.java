/*
 * Builds the systems of a normal race and adds them in a fixed order in createSystems. Each create
 * method returns one system and can be overridden to swap it. The ranking system is added ahead of
 * the lap and result systems; NormalRaceResult reads the placements it writes.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.play.CarAnimationSystem;
import com.telmevex.car.play.CarSpecialAttributeSystem;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.ItemUsageRecordSystem;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.RaceSystemFactory;
import com.telmevex.car.play.TimerSystem;
import com.telmevex.car.play.WaypointFollower;
import com.telmevex.car.play.ai.AiSystem;

public class NormalRaceSystemFactory extends RaceSystemFactory {

    // ===========================================================
    // Methods
    // ===========================================================

    protected GameSystem createLapSystem(PlayLogic logic) {
        return new NormalRaceSystem((NormalRaceLogic) logic);
    }

    protected GameSystem createRaceSystem(PlayLogic logic) {
        return new NormalRaceResult((NormalRaceLogic) logic);
    }

    protected GameSystem createAiRuleSystem(NormalRaceLogic logic) {
        return new AiSystem(logic);
    }

    protected GameSystem createAiCarSystem(NormalRaceLogic logic) {
        return new WaypointFollower(logic);
    }

    protected GameSystem createNpcAiSystem(NormalRaceLogic logic) {
        return new NormalRaceNpcAiSystem(logic);
    }

    protected GameSystem createBoostSystem(NormalRaceLogic logic) {
        return new NormalRaceRankSystem(logic);
    }

    /**
     * NormalRaceRanking, the system that writes each car's placement.
     */
    protected GameSystem createRankingSystem(NormalRaceLogic logic) {
        return new NormalRaceRanking(logic);
    }

    protected GameSystem createTimerSystem(PlayLogic logic) {
        return new TimerSystem(logic);
    }

    @Override
    protected void createSystems(PlayLogic logic) {
        // Casting means any logic that is not a NormalRaceLogic throws ClassCastException here.
        NormalRaceLogic mk = (NormalRaceLogic) logic;

        addSystem(createRenderSystem(logic));

        addSystem(createAiCarSystem(mk));

        addSystem(createPlayerCarSystem(logic));

        addSystem(new CarAnimationSystem(logic));

        addSystem(createViewSystem(logic));

        addSystem(createCameraSystem(logic));

        addSystem(createBoostSystem(mk));

        addSystem(createAiRuleSystem(mk));

        addSystem(createNpcAiSystem(mk));

        addSystem(createItemThrowSystem(logic));

        addSystem(createCollisionSystem(logic));

        // Added after AI, item and collision systems and ahead of the lap and result systems.
        addSystem(createRankingSystem(mk));

        addSystem(createLapSystem(logic));

        addSystem(createRaceSystem(logic));

        addSystem(createUiSystem(logic));

        addSystem(createTimerSystem(logic));

        addSystem(createGameLoopSystem(logic));

        addSystem(new ItemUsageRecordSystem(logic));

        addSystem(new CarSpecialAttributeSystem(logic));
    }

}
