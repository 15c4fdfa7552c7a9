/*
 * Builds six StatLevel rows whose codes are their positions 0 to 5; valueAt narrows the looked-up
 * stat to int.
 */
package com.telmevex.car.view2d.skill.catalog;

/**
 * The missile's range for the codes 0 to 5 stored under id 13.
 */
public class AccelSkill extends SkillDefinition {
    public AccelSkill() {
        levels = StatLevel.rows(5000, 5750, 6500, 7250, 8000, 9000);
    }

    public int valueAt(int code) {
        return (int) StatLevel.statAt(this, code);
    }

    @Override
    public String getName() {
        return "导弹射程";
    }
}
