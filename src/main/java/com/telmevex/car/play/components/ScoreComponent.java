/*
 * Ranks a racer and counts checkpoints. computeScore folds laps, waypoint index and distance to
 * that waypoint into one float, using the waypoint component looked up in onAttach.
 * checkCheckpoint adds one checkpoint each time the car goes from behind a checkpoint's z to past
 * it.
 */
package com.telmevex.car.play.components;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.TrackPoint;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.math.VectorUtil;

public class ScoreComponent extends Component {

    private int lastCheckpoint  = -1;
    private float score;

    private int checkpointCount;
    private long[] checkpointTimes;
    
    private WaypointComponent waypointTracker;
    private long startTime;
    public int placement;
    private boolean ready = true;

    private int getWaypointIndex() {
        return waypointTracker.getIndex();
    }
    
    @Override
    public ComponentType getType() {
        return ComponentType.SCORE;
    }
    
    public void setCheckpointCount(int checkpointCount) {
        this.checkpointCount = checkpointCount;
        this.checkpointTimes = new long[checkpointCount];
    }
    
    public void computeScore(SimpleVector carPosition, TrackPoint[] waypoints) {
        
        int index = getWaypointIndex();
        float distanceToNext = carPosition.distance(waypoints[index].getPosition());
        
        // Laps outweigh waypoints, which outweigh closeness: lap 2, index 5 and 300 units away
        // gives 2,000,000 + 5,000 + 700 = 2,005,700.
        score =
            index * 1000 +
            waypointTracker.getLaps() * 1000000 +
            (1000.0f - distanceToNext);
    }
    
    public final void checkCheckpoint(SimpleVector checkpointPosition, TrackPoint[] waypoints, SimpleVector carPosition) {
        // The counter rearms only once the car is behind the checkpoint on z, so staying past it
        // counts once rather than on every call.
        if (carPosition.z < checkpointPosition.z) ready = true;
        float dist = VectorUtil.distance(carPosition, checkpointPosition);
        if (dist < 1000000 && carPosition.z > checkpointPosition.z) {
            if (ready) {
                lastCheckpoint++;
                ready = false;
            }
        }
    }
    
    @Override
    protected void onAttach(Entity entity) {
        super.onAttach(entity);
        // Supplies the waypoint index and lap count that computeScore reads.
        waypointTracker = (WaypointComponent)getComponent(ComponentType.WAYPOINT);
    }

    @Override
    public void reset() {
        super.reset();
        this.score = 0;

        this.ready = true;
        this.lastCheckpoint  = -1;
        
        startTime = 0;
        
        // checkpointTimes is allocated by setCheckpointCount and only zeroed here.
        for (int i = 0; i < checkpointCount; i++) {
            checkpointTimes[i] = 0;
        }

        placement = 0;
    }
    
    public int getLastCheckpoint() {
        return lastCheckpoint;
    }
    
    public float getScore() {
        return this.score;
    }
    
    public boolean isPodium() {
        // Placements 1 to 3 count as podium; 0, the reset value, does not.
        return placement > 0 && placement < 4;
    }
}
