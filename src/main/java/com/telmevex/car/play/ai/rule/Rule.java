/*
 * Combines conditions with a short-circuit AND and asks each one anew on every check.
 */
package com.telmevex.car.play.ai.rule;

import java.util.ArrayList;

/**
 * Holds when all its conditions hold. They are checked in the order added and the check stops at
 * the first that fails, so a later condition is asked only when the earlier ones hold.
 */
public class Rule {
    /**
     * Conditions are kept in the order added, which is the order isMet asks them.
     */
    private final ArrayList<ConditionCheck> conditions = new ArrayList<ConditionCheck>();

    public void addCondition(ConditionCheck condition) {
        conditions.add(condition);
    }

    public boolean isMet() {
        for (ConditionCheck condition : conditions) {
            if (!condition.isMet()) {
                return false;
            }
        }
        // A rule with no conditions holds every time it is asked.
        return true;
    }
}
