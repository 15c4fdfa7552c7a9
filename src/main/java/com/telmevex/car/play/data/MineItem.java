/*
 * Item type 2, a mine, with a waypoint distance that decides when the NPC lays it.
 */
package com.telmevex.car.play.data;

public class MineItem extends WeaponItem {
    /**
     * The NPC lays the mine when the player is at most this many waypoints behind it.
     */
    protected int waypoint;

    public MineItem(AiRule rule) {
        super(rule);
    }

    public void setWaypoint(int waypoint) {
        this.waypoint = waypoint;
    }

    public int getWaypoint() {
        return waypoint;
    }

    @Override
    public int getType() {
        return 2;
    }
}
