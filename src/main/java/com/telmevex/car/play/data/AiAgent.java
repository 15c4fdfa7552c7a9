/*
 * Keeps one AI car's chosen rule and per-item runtime states, and turns a signed waypoint value
 * into a speed multiplier from its config's speed rules. AiConfig.createAgent sets the config,
 * rule and states, in that order, before any other call here.
 */
package com.telmevex.car.play.data;

public class AiAgent {
    protected AiConfig config;
    protected AiRule rule;
	protected ItemState[] states;

    /**
     * Rules are scanned in order and the last one matching the sign wins: waypoint >= 0 takes
     * aheadOfPlayer rules, and negative values take the rest. Example: start 5, unit 3, multiplier
     * 1.1, waypoint -12 gives distance 12, then scale (12-5)/3+1 = 3, then 1.1^3 ≈ 1.331. The
     * scale is capped at 8, and 1 is returned when no rule matches or distance <= start.
     */
    public float speedMultiplierFor(int waypoint) {
        SpeedRule rule = null;
        for(int i=0; i<config.getSpeedRules().length; i++) {
            if(waypoint >= 0 && config.getSpeedRules()[i].isAheadOfPlayer()){
                rule = config.getSpeedRules()[i];
            } else if(waypoint < 0 && !config.getSpeedRules()[i].isAheadOfPlayer()) {
                rule = config.getSpeedRules()[i];
            }
        }
        if (rule != null) {
            int distance = Math.abs(waypoint);
            if (distance > rule.getStartWaypoint()) {
                int scale = Math.max(0, Math.min(8, (distance - rule.getStartWaypoint()) / rule.getUnitWaypoint() + 1));
                return (float) Math.pow(rule.getSpeedMulti(), scale);
            }
        }
        return 1f;
    }

    public AiRule getRule() {
        return rule;
    }

    /**
     * Null slots are skipped, and ItemState clamps each cooldown at zero.
     */
    public void advanceCooldowns(long dt) {
        for(int i=0; i<states.length; i++) {
            if (states[i] != null) {
                states[i].reduceCooldown(dt);
            }
        }
    }
	
	public void setConfig(AiConfig config) {
        this.config = config;
    }

    public void setRule(AiRule rule) {
        this.rule = rule;
    }
	
	public void setStates(ItemState[] states) {
        this.states = states;
    }
	
	public ItemState[] getStates() {
        return states;
    }
	
	/**
	 * Needs setStates first; refills each item's count and restarts its cooldown.
	 */
	public void resetStates() {
        for(int i=0; i<states.length; i++) {
            if (states[i] != null) {
                states[i].reset();
            }
        }
    }
}
