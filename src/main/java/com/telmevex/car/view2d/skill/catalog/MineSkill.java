/*
 * One StatLevel row per code 0 to 5, so the stop time grows with the code; getStopTime reads it
 * through StatLevel.statAt.
 */
package com.telmevex.car.view2d.skill.catalog;

/**
 * How long a missile hit stops the car, in ms, for the codes 0 to 5 stored under id 12.
 */
public class MineSkill extends SkillDefinition {
    public MineSkill() {
        levels = StatLevel.rows(1000, 1500, 2000, 3000, 3500, 5000);
    }

    public long getStopTime(int code) {
        return StatLevel.statAt(this, code);
    }

    @Override
    public String getName() {
        return "导弹威力";
    }
}
