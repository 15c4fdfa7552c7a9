/*
 * A plain data row whose level field comes from SkillLevel. Its package-private constructor leaves
 * building to catalog classes.
 */
package com.telmevex.car.view2d.skill.catalog;

/**
 * Row type for MissileSkill: the chance (0 to 1) that a missile hit gives a speed-up, and how long
 * that speed-up lasts, in ms.
 */
public class SkillSlot extends SkillLevel {
    public float chance;
    public long amount;

    SkillSlot(int level, float chance, long amount) {
        this.level = level;
        this.chance = chance;
        this.amount = amount;
    }
}
