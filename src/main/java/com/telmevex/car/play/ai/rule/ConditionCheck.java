/*
 * One yes-or-no test that a Rule asks each time it is checked.
 */
package com.telmevex.car.play.ai.rule;

/**
 * A condition of a Rule.
 */
public interface ConditionCheck {
    boolean isMet();
}
