/*
 * Item type 4, a speed-up, whose mode chooses between the two triggers described on the field. The
 * waypoint count matters only when mode is 1.
 */
package com.telmevex.car.play.data;

public class SpeedUpItem extends WeaponItem {
    /**
     * 0: used when the player has a SPEED buff; 1: used when the player is at most waypoint
     * waypoints ahead.
     */
    protected int mode;
    protected int waypoint;

    public SpeedUpItem(AiRule rule) {
        super(rule);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setWaypoint(int waypoint) {
        this.waypoint = waypoint;
    }

    public int getWaypoint() {
        return waypoint;
    }

    @Override
    public int getType() {
        return 4;
    }
}
