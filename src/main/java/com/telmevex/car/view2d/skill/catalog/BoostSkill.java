/*
 * Builds one StatLevel row per code 0 to 5 and looks the duration up by code through
 * StatLevel.statAt.
 */
package com.telmevex.car.view2d.skill.catalog;

/**
 * How long a mine stops the car, in ms, for the codes 0 to 5 stored under id 21.
 */
public class BoostSkill extends SkillDefinition {
    public BoostSkill() {
        levels = StatLevel.rows(2000, 2750, 3500, 4000, 4500, 6000);
    }

    public long valueAt(int code) {
        return StatLevel.statAt(this, code);
    }

    @Override
    public String getName() {
        return "地雷威力";
    }
}
