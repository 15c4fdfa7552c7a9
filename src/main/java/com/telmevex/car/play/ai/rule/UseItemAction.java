/*
 * Spends one use of the NPC's item and sends a missile launch request for the item's type, from
 * user towards target.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.data.ItemState;
import com.telmevex.car.play.missile.MissileConfig;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.woo3d.entity.Entity;

/**
 * Uses one of the NPC's items: the item's use is spent and the item is launched from user, at
 * target when one is given, like the player's items.
 */
public class UseItemAction {
    private final ItemState state;
    private final Entity user;
    private final Entity target;

    public UseItemAction(ItemState state, Entity user, Entity target) {
        this.state = state;
        this.user = user;
        this.target = target;
    }

    public void fire() {
        // The use is spent before the request is sent, so a readiness check made right after sees
        // it gone.
        state.consume();
        MissileConfig config = new MissileConfig();
        config.index = state.getType();
        config.attacker = user;
        // target may be null for an item launched without one.
        config.target = target;
        GameLauncher.sendGameRequest(config);
    }
}
