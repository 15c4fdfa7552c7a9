/*
 * Ranks the player and every NPC car each frame by their scores. The ranking pass reads the cars'
 * current positions and updates checkpoint progress from the start position. It then computes
 * scores against the track waypoints, sorts all cars by score, and writes placements from 1 upward
 * into each ScoreComponent. In the score arrays the player sits in the last slot, index carCount
 * with id carCount + 1, and NPC i sits at index i with id i + 1. All arrays are made once in the
 * constructor and reused every frame.
 */
package com.telmevex.car.play.normalrace;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.TrackPoint;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class NormalRaceRanking extends GameSystem {

    // ===========================================================
    // Fields
    // ===========================================================

    private NormalRaceScene race;

    private int carCount;

    // 排名使用的临时变量
    private int[] rankOrder;
    private float[] scores;

    private TrackPoint[] points;
    private ScoreComponent playerScore;
    private CarEntity playerModel;
    private ScoreComponent[] npcScores;
    private CarEntity[] npcModels;
    
    private SimpleVector[] npcPositions;
    private SimpleVector playerPosition;
    private int rankCount;

	// ===========================================================
    // Constructors
    // ===========================================================

    public NormalRaceRanking(NormalRaceLogic system) {
        super(system.getGameContext());

        this.race = system.getScene();
        AnimationManager.checkNotNull(race);

        this.carCount = race.npcCount;
        // One slot per NPC plus one for the player.
        this.rankCount = carCount + 1;
        this.points = system.getScene().getWaypoints();

        playerScore = (ScoreComponent) race.playerEntity.getComponent(ComponentType.SCORE);
        playerScore.setCheckpointCount(race.checkpointCount);
        // The player starts in last place until the first ranking pass.
        playerScore.placement = rankCount;
        playerModel = (CarEntity) race.playerEntity.getComponent(ComponentType.MODEL3D);

        npcModels = new CarEntity[carCount];
        npcScores = new ScoreComponent[carCount];
        npcPositions = new SimpleVector[carCount];
        for (int i = 0; i < carCount; ++i) {
            npcScores[i] = (ScoreComponent) race.npcs[i].getComponent(ComponentType.SCORE);
            npcModels[i] = (CarEntity) race.npcs[i].getComponent(ComponentType.MODEL3D);
            npcScores[i].setCheckpointCount(race.checkpointCount);
        }

        // rankOrder holds 1-based car ids, and scores[i] stays paired with rankOrder[i] through
        // the sort.
        rankOrder = new int[rankCount];
        scores = new float[rankCount];
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public void update(long elapsed) {
        // The four steps run only when onStartOrUpdate returns true, and in this order, because
        // the checkpoint and score steps read positions captured just before.
        if (onStartOrUpdate()) {
            captureCurrentPositions();
            applyStartPositions();
            applyCurrentPositions();
            updateRanking();
        }
    }

    private void applyCurrentPositions() {
        playerScore.computeScore(playerPosition, points);
        
        for (int i = 0; i < carCount; ++i) {
            npcScores[i].computeScore(npcPositions[i], points);
        }
    }

    private void applyStartPositions() {
        // Checkpoint progress is updated before scores are computed for the same positions.
        playerScore.checkCheckpoint(race.startPosition, points, playerPosition);
        
        for (int i = 0; i < carCount; ++i) {
			npcScores[i].checkCheckpoint(race.startPosition, points,
					npcPositions[i]);
		}
    }

    private void captureCurrentPositions() {
        playerPosition = playerModel.getPosition();
        
        for (int i = 0; i < carCount; ++i) {
            npcPositions[i] = npcModels[i].getPosition();
        }
    }
    
    private void updateRanking() {
        // construct scores array
        for (int npc = 0; npc < carCount; ++npc) {
            // Ids are 1-based, so 0 never names a car.
            rankOrder[npc] = npc + 1;
			scores[npc] = npcScores[npc].getScore();
        }
        
        scores[carCount] = playerScore.getScore();
        rankOrder[carCount] = carCount + 1;
        
        // bubble sort score array
        for (int k = 0; k < carCount; ++k) {
			for (int i = 0; i < carCount - k; ++i) {
				if (scores[i] < scores[i + 1]) {
					float temp = scores[i];
					scores[i] = scores[i + 1];
					scores[i + 1] = temp;
					
					int t = rankOrder[i];
					rankOrder[i] = rankOrder[i + 1];
					rankOrder[i + 1] = t;
				}
			}
		}
        
        // set placement record
        for (int i = 0; i < rankCount; i++) {
            // Example: scores 5, 9, 7 for NPC id 1, NPC id 2 and the player sort to order 2, 3, 1,
            // giving NPC 2 first, the player second and NPC 1 third.
            int realindex = rankOrder[i] - 1;
            if (realindex == carCount) {
                playerScore.placement = i + 1;
            } else {
				npcScores[realindex].placement = i + 1;
            }
        }
    }
    
    @Override
    public void reset() {
        super.reset();
        
        // Resets the player's score state and that of every NPC.
        playerScore.reset();
        for (ScoreComponent sc : npcScores) {
			sc.reset();
		}
    }

}
