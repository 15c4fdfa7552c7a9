package com.telmevex.car.play.goldrace;

import com.telmevex.car.play.BehaviorFactory;
import com.telmevex.car.play.CarAnimationSystem;
import com.telmevex.car.play.CarSpecialAttributeSystem;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.ItemUsageRecordSystem;
import com.telmevex.car.play.PlayLogic;

/**
 * Game systems for the gold race. Several builders cast the PlayLogic to GoldRaceScene, so any
 * other PlayLogic throws ClassCastException.
 */
public class GoldRaceBehaviorFactory
extends BehaviorFactory {
    protected final GameSystem createRaceBehavior(GoldRaceScene logic) {
        return new GoldCollector(logic);
    }

    @Override
    protected void buildComponents(PlayLogic playLogic) {
        GoldRaceScene goldRaceScene = (GoldRaceScene)playLogic;
        this.addBehavior(this.createGoldBehavior(goldRaceScene));
        this.addBehavior(this.createStatsBehavior(playLogic));
        this.addBehavior(this.createHudBehavior(playLogic));
        this.addBehavior(new CarAnimationSystem(playLogic));
        this.addBehavior(this.createPropBehavior(playLogic));
        this.addBehavior(this.createRoadBehavior(playLogic));
        this.addBehavior(this.createTimerBehavior(playLogic));
        this.addBehavior(this.createSoundBehavior(playLogic));
        this.addBehavior(this.createRaceBehavior(goldRaceScene));
        this.addBehavior(this.createCollisionBehavior(goldRaceScene));
        this.addBehavior(this.createScoreBehavior(goldRaceScene));
        this.addBehavior(this.createBonusBehavior(playLogic));
        this.addBehavior(this.createSpeedBehavior(playLogic));
        this.addBehavior(this.createTimeoutBehavior(playLogic));
        this.addBehavior(this.createPauseBehavior(playLogic));
        this.addBehavior(this.createFinishBehavior(playLogic));
        this.addBehavior(new ItemUsageRecordSystem(playLogic));
        this.addBehavior(new CarSpecialAttributeSystem(playLogic));
    }

    protected final GameSystem createCollisionBehavior(GoldRaceScene logic) {
        return new GoldGenerator(logic);
    }

    protected final GameSystem createScoreBehavior(GoldRaceScene logic) {
        return new PrizeTracker(logic);
    }

    /**
     * The timer slot gets ItemEffect here. The countdown itself is GoldRaceTimer, added through
     * createBonusBehavior.
     */
    @Override
    protected GameSystem createTimerBehavior(PlayLogic playLogic) {
        return new ItemEffect(playLogic);
    }

    protected final GameSystem createGoldBehavior(GoldRaceScene logic) {
        return new GoldBehavior(logic);
    }

    @Override
    protected final GameSystem createHudBehavior(PlayLogic playLogic) {
        return new GoldRaceHud(playLogic);
    }

    /**
     * The timeout slot holds the revive and double-gold dialogs.
     */
    protected GameSystem createTimeoutBehavior(PlayLogic playLogic) {
        return new GoldRaceRevive(playLogic);
    }

    protected final GameSystem createBonusBehavior(PlayLogic playLogic) {
        return new GoldRaceTimer(playLogic);
    }

    /**
     * Casts again, so this also needs a GoldRaceScene.
     */
    protected GameSystem createSpeedBehavior(PlayLogic playLogic) {
        return new SpeedBehavior((GoldRaceScene) playLogic);
    }
}
