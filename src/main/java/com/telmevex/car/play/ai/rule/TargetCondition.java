/*
 * Compares two cars' race progress in waypoints and holds when the other car leads by 1 to
 * waypoints.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/**
 * The other car is ahead of car by 1 to waypoints waypoints along the track.
 */
public class TargetCondition implements ConditionCheck {
    private final int waypoints;
    private final Entity car;
    private final Entity other;

    public TargetCondition(int waypoints, Entity car, Entity other) {
        this.waypoints = waypoints;
        this.car = car;
        this.other = other;
    }

    private static int progress(Entity car) {
        WaypointComponent waypoint = (WaypointComponent) car.getComponent(ComponentType.WAYPOINT);
        // Progress counts waypoints passed. With 20 waypoints a lap, 2 laps and index 5 give 45.
        return waypoint.getLaps() * waypoint.getSize() + waypoint.getIndex();
    }

    @Override
    public boolean isMet() {
        int lead = progress(other) - progress(car);
        // A tie, or the other car being behind, gives a lead of 0 or less and fails. With
        // waypoints 3, leads of 1, 2 and 3 hold.
        return lead >= 1 && lead <= waypoints;
    }
}
