/*
 * Fills a gold race's system list. createSystems casts the play logic to GoldRaceScene and adds
 * each system once, in a fixed order, mixing RaceSystemFactory's player-car, camera, collision, UI
 * and game-loop systems with gold-race ones. Several slots are overridden here: rendering goes to
 * GoldRaceHud, the item slot to ItemEffect, and the race, collision, score, bonus, speed and
 * timeout slots to GoldCollector, GoldGenerator, PrizeTracker, GoldRaceTimer, SpeedBehavior and
 * GoldRaceRevive. Go by the class each method returns rather than by its name.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.car.play.RaceSystemFactory;
import com.telmevex.car.play.CarAnimationSystem;
import com.telmevex.car.play.CarSpecialAttributeSystem;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.ItemUsageRecordSystem;
import com.telmevex.car.play.PlayLogic;

public class GoldRaceBehaviorFactory
extends RaceSystemFactory {
    protected final GameSystem createRaceBehavior(GoldRaceScene logic) {
        return new GoldCollector(logic);
    }

    @Override
    protected void createSystems(PlayLogic playLogic) {
        // The cast throws ClassCastException unless the logic is a GoldRaceScene, so this factory
        // only serves gold races.
        GoldRaceScene goldRaceScene = (GoldRaceScene)playLogic;
        // Systems are added in this order: GoldBehavior first, GoldRaceRevive after the timer and
        // speed systems, and the item-usage and special-attribute systems last.
        this.addSystem(this.createGoldBehavior(goldRaceScene));
        this.addSystem(this.createPlayerCarSystem(playLogic));
        this.addSystem(this.createRenderSystem(playLogic));
        this.addSystem(new CarAnimationSystem(playLogic));
        this.addSystem(new GoldRaceSteering(playLogic));
        this.addSystem(this.createCameraSystem(playLogic));
        this.addSystem(this.createItemThrowSystem(playLogic));
        this.addSystem(this.createCollisionSystem(playLogic));
        this.addSystem(this.createRaceBehavior(goldRaceScene));
        this.addSystem(this.createCollisionBehavior(goldRaceScene));
        this.addSystem(this.createScoreBehavior(goldRaceScene));
        this.addSystem(this.createBonusBehavior(playLogic));
        this.addSystem(this.createSpeedBehavior(playLogic));
        this.addSystem(this.createTimeoutBehavior(playLogic));
        this.addSystem(this.createUiSystem(playLogic));
        this.addSystem(this.createGameLoopSystem(playLogic));
        this.addSystem(new ItemUsageRecordSystem(playLogic));
        this.addSystem(new CarSpecialAttributeSystem(playLogic));
    }

    /**
     * The collision-behavior slot is filled by GoldGenerator; the gold collector sits in the race
     * slot instead.
     */
    protected final GameSystem createCollisionBehavior(GoldRaceScene logic) {
        return new GoldGenerator(logic);
    }

    protected final GameSystem createScoreBehavior(GoldRaceScene logic) {
        return new PrizeTracker(logic);
    }

    /**
     * The item slot gets ItemEffect, which runs the gold items. The countdown itself is
     * GoldRaceTimer, added through createBonusBehavior.
     */
    @Override
    protected GameSystem createItemThrowSystem(PlayLogic playLogic) {
        return new ItemEffect(playLogic);
    }

    protected final GameSystem createGoldBehavior(GoldRaceScene logic) {
        return new GoldBehavior(logic);
    }

    @Override
    protected final GameSystem createRenderSystem(PlayLogic playLogic) {
        return new GoldRaceHud(playLogic);
    }

    /**
     * Not final, so a subclass can replace the timeout handling; here it is GoldRaceRevive, which
     * pauses the race and offers a revive when time runs out.
     */
    protected GameSystem createTimeoutBehavior(PlayLogic playLogic) {
        return new GoldRaceRevive(playLogic);
    }

    protected final GameSystem createBonusBehavior(PlayLogic playLogic) {
        return new GoldRaceTimer(playLogic);
    }

    /**
     * Also overridable; the cast again requires the logic to be a GoldRaceScene.
     */
    protected GameSystem createSpeedBehavior(PlayLogic playLogic) {
        return new SpeedBehavior((GoldRaceScene) playLogic);
    }
}
