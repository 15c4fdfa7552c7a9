/*
 * Reports the item's ItemState readiness on every check, so a use spent by UseItemAction shows at
 * once.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.data.ItemState;

/**
 * The item has a use left and its cooldown is over.
 */
public class ItemReadyCondition implements ConditionCheck {
    private final ItemState state;

    public ItemReadyCondition(ItemState state) {
        this.state = state;
    }

    @Override
    public boolean isMet() {
        return state.isReady();
    }
}
