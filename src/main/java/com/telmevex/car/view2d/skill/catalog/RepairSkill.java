/*
 * Fills levels with one SkillRecord per code 0 to 5, each holding the chance at that index and a
 * fixed reward of 1000. recordAt casts the row that the inherited levelAt finds. Code 0's chance
 * is 0, and code 5 gives 0.5 with 1000.
 */
package com.telmevex.car.view2d.skill.catalog;

import java.util.ArrayList;

/**
 * The mine's gold earning for the codes 0 to 5 stored under id 22.
 */
public class RepairSkill extends SkillDefinition {
    public RepairSkill() {
        levels = new ArrayList();
        float[] chances = {0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f};
        for (int i = 0; i < chances.length; i++) {
            levels.add(new SkillRecord(i, chances[i], 1000));
        }
    }

    /**
     * Returns null when no row has the code.
     */
    public SkillRecord recordAt(int code) {
        return (SkillRecord) levelAt(code);
    }

    @Override
    public String getName() {
        return "抢钱专家";
    }
}
