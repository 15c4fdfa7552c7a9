package com.telmevex.car.play.normalrace;

import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.stats.GameStats;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.debug.DebugLog;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * Finish state for a normal race: slows NPCs once they reach the last checkpoint, ends START when
 * the player does, and reports the player's placement.
 */
public class NormalRaceResult extends NormalRaceFinishState {

    // ===========================================================
    // Fields
    // ===========================================================
    private NormalRaceScene race2;
    
    private ScoreComponent[] sc; // score component
    private CarPhysics[] moveComponent;
    private String reportKey;
    private String firstReportKey;

    // ===========================================================
    // Constructors
    // ===========================================================

    public NormalRaceResult(NormalRaceLogic system) {
        super(system);
        this.race2 = system.getScene();
        // These arrays line up with race2.npcs by index, so the scene must already hold its NPCs
        // when this is constructed.
        sc = new ScoreComponent[race2.npcCount];
        moveComponent = new CarPhysics[race2.npcCount];
        for (int i = 0; i < race2.npcCount; ++i) {
            sc[i] = (ScoreComponent) race2.npcs[i].getComponent(ComponentType.SCORE);
            moveComponent[i] = (CarPhysics) race2.npcs[i].getComponent(ComponentType.MOVE);
        }
        
        reportKey = GameStats.getCurrentScreenLabel();
        // The first-play key is decided once, at construction, from isFirstRace.
        if (race2.isFirstRace()) {
        	firstReportKey = "第一次" + reportKey;
        }
    }
    
    // ===========================================================
    // Methods
    // ===========================================================
    private void reportResult() {
    	// Placements 1 to 3 send only the event key; lower placements attach the placement as the
    	// event value.
    	if (scoreComponent.placement <= 3) {
       		if (firstReportKey != null) {
    			Report.instance.completeLevel(firstReportKey);			
    		}
    		Report.instance.completeLevel(reportKey);
    	} else {
    		if (firstReportKey != null) {
        		Report.instance.failLevel(firstReportKey, "比赛排名：" + scoreComponent.placement);
        	}
    		Report.instance.failLevel(reportKey, "比赛排名：" + scoreComponent.placement);
    	}
    	// Clearing the key sends the first-play event at most once per instance, even across
    	// reset.
    	firstReportKey = null;
    }

    
    @Override
    protected boolean onStartTick(long elapsed) {
    	markFinishedNpcs();
		return isPlayerFinished();
	}

    @Override
    protected void onFinishing() {
		super.onFinishing();
		// report stage result
		reportResult();
    }
    
    protected boolean isPlayerFinished() {
        return scoreComponent.getLastCheckpoint() == race2.checkpointCount;
    }

    protected boolean markFinishedNpcs() {
        boolean updated = false;
        
        for (int i = 0; i < race2.npcCount; ++i) {
            // The acceleration > 0 test flips each NPC's sign only once; without it a finished NPC
            // would alternate between braking and speeding up every tick.
            if (moveComponent[i].acceleration  > 0 && sc[i].getLastCheckpoint() == race2.checkpointCount) {
                moveComponent[i].acceleration = -moveComponent[i].acceleration;
                updated = true;
                DebugLog.log("gold", "npc " + i + " finishing");
            }
        }
        
        return updated;
    }
    
    @Override
    public void reset() {
    	super.reset();
    }
}
