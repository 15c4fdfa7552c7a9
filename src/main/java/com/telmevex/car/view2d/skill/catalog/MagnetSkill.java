/*
 * Six StatLevel rows, with the code equal to the position; the cooldown falls as the code rises,
 * from 20000 at code 0 to 10000 at code 5.
 */
package com.telmevex.car.view2d.skill.catalog;

/**
 * The speed-up's cooldown in ms for the codes 0 to 5 stored under id 42.
 */
public class MagnetSkill extends SkillDefinition {
    public MagnetSkill() {
        levels = StatLevel.rows(20000, 19000, 18000, 16000, 14000, 10000);
    }

    public long valueAt(int code) {
        return StatLevel.statAt(this, code);
    }

    @Override
    public String getName() {
        return "加速冷却";
    }
}
