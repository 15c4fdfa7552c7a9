package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * A single data field. Nothing here writes awardTime.
 */
public class PrizeComponent extends Component {

    public long awardTime;

    @Override
    public ComponentType getType() {
        return ComponentType.PRIZE;
    }
}
