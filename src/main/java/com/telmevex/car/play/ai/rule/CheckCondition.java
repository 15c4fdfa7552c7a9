/*
 * Wraps another ConditionCheck and passes its answer through unchanged on every isMet call.
 */
package com.telmevex.car.play.ai.rule;

/**
 * A condition given as code.
 */
public class CheckCondition implements ConditionCheck {
    private final ConditionCheck check;

    public CheckCondition(ConditionCheck check) {
        this.check = check;
    }

    @Override
    public boolean isMet() {
        return check.isMet();
    }
}
