/*
 * Plain data component holding a control state code and value; nothing here reads or writes them.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class ControllerComponent extends Component {
    
    public int controlState     = 0;
    public float controlValue   = 0.0f;

    @Override
    public ComponentType getType() {
        return ComponentType.CONTROLLER;
    }
}
