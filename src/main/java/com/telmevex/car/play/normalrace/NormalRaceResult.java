/*
 * Finish state for a normal race. During START it brakes each NPC that has reached the last
 * checkpoint. It reports the player as finished once the player's last checkpoint equals the
 * checkpoint count. On finishing it sends the mission result to Report: places 1 to 3 are
 * completed, and any other place fails with the placement in the message. When the scene is a
 * first race, the result is also sent under a second key once, since that key is cleared after
 * reporting.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.stats.GameStats;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.debug.DebugLog;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class NormalRaceResult extends NormalRaceFinishState {

    // ===========================================================
    // Fields
    // ===========================================================
    private NormalRaceScene scene;
    
    private ScoreComponent[] npcScores;
    private CarPhysics[] npcPhysics;
    private String reportKey;
    private String firstReportKey;

    // ===========================================================
    // Constructors
    // ===========================================================

    public NormalRaceResult(NormalRaceLogic logic) {
        super(logic);
        this.scene = logic.getScene();
        // These arrays line up with scene.npcs by index, so the scene must already hold its NPCs
        // when this is constructed.
        npcScores = new ScoreComponent[scene.npcCount];
        npcPhysics = new CarPhysics[scene.npcCount];
        for (int i = 0; i < scene.npcCount; ++i) {
            npcScores[i] = (ScoreComponent) scene.npcs[i].getComponent(ComponentType.SCORE);
            npcPhysics[i] = (CarPhysics) scene.npcs[i].getComponent(ComponentType.MOVE);
        }
        
        // Base report key for this race, taken from GameStats.
        reportKey = GameStats.getRaceLabel();
        // The first-play key is decided once, at construction, from isFirstRace.
        if (scene.isFirstRace()) {
        	firstReportKey = "第一次" + reportKey;
        }
    }
    
    // ===========================================================
    // Methods
    // ===========================================================
    private void reportResult() {
    	// Places 1 to 3 count as completed; any higher number counts as failed.
    	if (scoreComponent.placement <= 3) {
       		if (firstReportKey != null) {
    			Report.missions.completeLevel(firstReportKey);			
    		}
    		Report.missions.completeLevel(reportKey);
    	} else {
    		if (firstReportKey != null) {
        		Report.missions.failLevel(firstReportKey, "比赛排名：" + scoreComponent.placement);
        	}
    		Report.missions.failLevel(reportKey, "比赛排名：" + scoreComponent.placement);
    	}
    	// After the first report only reportKey is used, and reset does not restore the first-play
    	// key.
    	firstReportKey = null;
    }

    
    @Override
    protected boolean onStartTick(long elapsed) {
    	// NPCs are checked on every START tick; the returned flag is not used here.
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
        return scoreComponent.getLastCheckpoint() == scene.checkpointCount;
    }

    protected boolean markFinishedNpcs() {
        boolean updated = false;
        
        for (int i = 0; i < scene.npcCount; ++i) {
            // The acceleration > 0 test makes each NPC flip only once: 3.0 becomes -3.0, and the
            // next frame skips it.
            if (npcPhysics[i].acceleration  > 0 && npcScores[i].getLastCheckpoint() == scene.checkpointCount) {
                npcPhysics[i].acceleration = -npcPhysics[i].acceleration;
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
