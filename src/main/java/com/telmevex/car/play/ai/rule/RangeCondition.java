package com.telmevex.car.play.ai.rule;

import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/**
 * The two cars are between min and max units apart.
 */
public class RangeCondition implements ConditionCheck {
    private final int min;
    private final float max;
    private final Entity a;
    private final Entity b;

    public RangeCondition(int min, float max, Entity a, Entity b) {
        this.min = min;
        this.max = max;
        this.a = a;
        this.b = b;
    }

    @Override
    public boolean isMet() {
        float distance = ((CarEntity) a.getComponent(ComponentType.MODEL3D)).getPosition()
                .g(((CarEntity) b.getComponent(ComponentType.MODEL3D)).getPosition());
        return distance >= min && distance <= max;
    }
}
