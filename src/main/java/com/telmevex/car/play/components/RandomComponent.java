/*
 * Plain holder for one random float; nothing here sets or reads it.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class RandomComponent extends Component {
    
    public float randomValue;

    @Override
    public ComponentType getType() {
        return ComponentType.RANDOM;
    }
}
