/*
 * Holds one AI profile's speed rules and weapon rules, and builds agents from it by picking one
 * weapon rule at random and giving each of its items a fresh ItemState.
 */
package com.telmevex.car.play.data;

import java.util.Random;

public class AiConfig {
    /**
     * 速度规则
     */
    protected SpeedRule[] speedRules;

    protected AiRule[] rules;

    public void setRules(AiRule[] rules) {
        this.rules = rules;
    }

    public void setSpeedRules(SpeedRule[] speedRules) {
        this.speedRules = speedRules;
    }

    public SpeedRule[] getSpeedRules() {
        return speedRules;
    }

    public AiAgent createAgent() {
        AiAgent agent = new AiAgent();
        agent.setConfig(this);
        // nextInt throws IllegalArgumentException when rules is empty, so a profile needs at least
        // one rule.
        final int index = new Random().nextInt(rules.length);
        agent.setRule(rules[index]);
        ItemState[] states = new ItemState[agent.getRule().getItems().length];
        for(int i=0; i<states.length; i++) {
            states[i] = new ItemState(agent);
            states[i].setItem(agent.getRule().getItems()[i]);
        }
        // States must be attached before resetStates, which walks them; after the reset each item
        // starts with its full carry and a full cooldown.
        agent.setStates(states);
        agent.resetStates();
        return agent;
    }

}
