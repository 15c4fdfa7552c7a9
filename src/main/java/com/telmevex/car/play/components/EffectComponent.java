/*
 * Plain data holder for an entity's visual effect flags and counters. FlashEffect.render reads
 * flashMode and throws for any value other than 1, 2 or 3.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class EffectComponent extends Component {

    public int particleCount = 0;
    public int frame = 0;
    public float range = 500f;
    
    public boolean sparking;
    public boolean skidding;
    
    public boolean exploding;

    public boolean flashing;
    public boolean smoking;
    public int delay = 0;
    public int count = 0;
    
    // 1: no flash, 2: red flash, 3: yellow flash
    public int flashMode = 1;
    
    public float intensity;

    @Override
    public ComponentType getType() {
        return ComponentType.EFFECT;
    }
}
