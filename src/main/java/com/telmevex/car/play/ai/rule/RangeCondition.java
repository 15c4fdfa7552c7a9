/*
 * Measures the straight-line distance between the positions of the two cars' models and tests it
 * against a range.
 */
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
    private final Entity car;
    private final Entity other;

    public RangeCondition(int min, float max, Entity car, Entity other) {
        this.min = min;
        this.max = max;
        this.car = car;
        this.other = other;
    }

    @Override
    public boolean isMet() {
        // Both entities must have a MODEL3D component that is a CarEntity, or the cast fails.
        float distance = ((CarEntity) car.getComponent(ComponentType.MODEL3D)).getPosition()
                .distance(((CarEntity) other.getComponent(ComponentType.MODEL3D)).getPosition());
        // Both ends are inclusive. With min 0 and max 10, a distance of exactly 10 holds and a
        // distance of 10.1 does not.
        return distance >= min && distance <= max;
    }
}
