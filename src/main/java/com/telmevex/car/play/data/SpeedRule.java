/*
 * One AI speed rule, chosen by AiAgent.speedMultiplierFor from the waypoint's sign and raised to a
 * power from the distance past startWaypoint.
 */
package com.telmevex.car.play.data;

/**
* SpeedRule
*
* 速度规则。
 */
public class SpeedRule {
    /**
     * 是否是在玩家之前的车,true 在玩家前面的车；false 在玩家后面的车；
     */
    protected boolean aheadOfPlayer;
    /**
     * 开始路点数值。
     */
    protected int startWaypoint;
    /**
     * 每个单位路点。
     */
    protected int unitWaypoint;
    /**
     * 速度的倍率。
     */
    protected float speedMulti;

    public void setSpeedMulti(float speedMulti) {
        this.speedMulti = speedMulti;
    }

    public void setStartWaypoint(int startWaypoint) {
        this.startWaypoint = startWaypoint;
    }

    public void setAheadOfPlayer(boolean aheadOfPlayer) {
        this.aheadOfPlayer = aheadOfPlayer;
    }

    public boolean isAheadOfPlayer() {
		return aheadOfPlayer;
	}

	public int getStartWaypoint() {
		return startWaypoint;
	}

	public void setUnitWaypoint(int unitWaypoint) {
        this.unitWaypoint = unitWaypoint;
    }

    /**
     * This is the divisor in speedMultiplierFor, so 0 makes that integer division throw
     * ArithmeticException once the distance exceeds startWaypoint.
     */
    public int getUnitWaypoint() {
        return unitWaypoint;
    }
    
    public float getSpeedMulti() {
        return speedMulti;
    }

    /**
     * Owning profile, set once when ConfigLoader.loadAi creates the rule.
     */
    final AiConfig config;
    public SpeedRule(AiConfig config) {
        this.config = config;
    }
}
