/*
 * Six StatLevel rows, with the code equal to the position; the speed-up lasts from 3000 ms at code
 * 0 to 7000 ms at code 5.
 */
package com.telmevex.car.view2d.skill.catalog;

/**
 * How long a speed-up lasts, in ms, for the codes 0 to 5 stored under id 41.
 */
public class TurboSkill extends SkillDefinition {
    public TurboSkill() {
        levels = StatLevel.rows(3000, 4000, 5000, 5500, 6000, 7000);
    }

    public long valueAt(int code) {
        return StatLevel.statAt(this, code);
    }

    @Override
    public String getName() {
        return "加速时长";
    }
}
