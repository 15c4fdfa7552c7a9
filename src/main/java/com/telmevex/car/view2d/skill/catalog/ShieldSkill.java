/*
 * Six StatLevel rows, one per code 0 to 5; the cooldown drops from 20000 at code 0 to 14000 at
 * code 5.
 */
package com.telmevex.car.view2d.skill.catalog;

/**
 * The missile's cooldown in ms for the codes 0 to 5 stored under id 14.
 */
public class ShieldSkill extends SkillDefinition {
    public ShieldSkill() {
        levels = StatLevel.rows(20000, 19500, 19000, 18000, 17000, 14000);
    }

    public long valueAt(int code) {
        return StatLevel.statAt(this, code);
    }

    @Override
    public String getName() {
        return "导弹冷却";
    }
}
