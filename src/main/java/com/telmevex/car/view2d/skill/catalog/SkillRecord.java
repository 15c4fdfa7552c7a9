/*
 * A plain data row. The constructor is package-private, so only catalog classes build these rows.
 */
package com.telmevex.car.view2d.skill.catalog;

/**
 * Row type for RepairSkill: the chance (0 to 1) that a mine hit earns gold, and how much.
 */
public class SkillRecord extends SkillLevel {
    public float threshold;
    public int reward;

    SkillRecord(int level, float threshold, int reward) {
        this.level = level;
        this.threshold = threshold;
        this.reward = reward;
    }
}
