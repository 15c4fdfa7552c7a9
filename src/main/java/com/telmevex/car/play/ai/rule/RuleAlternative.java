/*
 * Pairs a rule with an item action and a reaction delay. waiting is -1 while idle and otherwise
 * holds the milliseconds left before the action fires.
 */
package com.telmevex.car.play.ai.rule;

/**
 * A rule and the action it leads to. When the rule holds, the action fires after the delay (ms),
 * without the rule being asked again meanwhile.
 */
public class RuleAlternative {
    private final Rule rule;
    private final UseItemAction action;
    private float delay;
    private float waiting = -1;

    public RuleAlternative(Rule rule, UseItemAction action) {
        this.rule = rule;
        this.action = action;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    /**
     * Returns true while the action waits or when it fired in this update.
     */
    boolean update(long elapsed) {
        if (waiting < 0) {
            if (!rule.isMet()) {
                return false;
            }
            // The countdown starts here. With a delay of 0 the action fires in this same update.
            waiting = delay;
        } else {
            // Only later updates count down; the update that started the wait does not subtract
            // its own elapsed time.
            waiting -= elapsed;
        }
        // Example: delay 300 with 100 ms updates. The wait starts at 300 and then drops to 200,
        // 100 and 0, so the action fires on the third update after the start.
        if (waiting <= 0) {
            waiting = -1;
            action.fire();
        }
        return true;
    }

    void reset() {
        waiting = -1;
    }
}
