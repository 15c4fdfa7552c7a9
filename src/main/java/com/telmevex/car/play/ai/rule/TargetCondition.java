package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/**
 * Car b is ahead of car a by 1 to waypoints waypoints along the track.
 */
public class TargetCondition implements ConditionCheck {
    private final int waypoints;
    private final Entity a;
    private final Entity b;

    public TargetCondition(int waypoints, Entity a, Entity b) {
        this.waypoints = waypoints;
        this.a = a;
        this.b = b;
    }

    private static int progress(Entity car) {
        WaypointComponent waypoint = (WaypointComponent) car.getComponent(ComponentType.WAYPOINT);
        return waypoint.getLaps() * waypoint.getSize() + waypoint.getIndex();
    }

    @Override
    public boolean isMet() {
        int lead = progress(b) - progress(a);
        return lead >= 1 && lead <= waypoints;
    }
}
