package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * The gold the player has collected in a gold race. Nothing here writes gold.
 */
public class PrizeComponent extends Component {

    public long gold;

    @Override
    public ComponentType getType() {
        return ComponentType.PRIZE;
    }
}
