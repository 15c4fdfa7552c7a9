/*
 * Tests whether the car's BuffComponent holds a buff of the given type. The component is asked
 * afresh on every check, so the answer follows buffs as they are added and as they expire.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.buff.Buff.BuffType;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/**
 * The car has a buff of the type.
 */
public class BuffCondition implements ConditionCheck {
    private final BuffType type;
    private final Entity car;

    public BuffCondition(BuffType type, Entity car) {
        this.type = type;
        this.car = car;
    }

    @Override
    public boolean isMet() {
        return ((BuffComponent) car.getComponent(ComponentType.BUFF)).hasBuff(type);
    }
}
