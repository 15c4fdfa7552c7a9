/*
 * Fills levels with one SkillSlot per code 0 to 5, each holding the chance at that index and a
 * fixed 3000 ms speed-up. slotAt casts the row that the inherited levelAt finds. For example, code
 * 3 gives chance 0.2 and 3000 ms.
 */
package com.telmevex.car.view2d.skill.catalog;

import java.util.ArrayList;

/**
 * The missile's speed-up for the codes 0 to 5 stored under id 11.
 */
public class MissileSkill extends SkillDefinition {
    public MissileSkill() {
        levels = new ArrayList();
        float[] chances = {0f, 0.05f, 0.1f, 0.2f, 0.3f, 0.6f};
        for (int i = 0; i < chances.length; i++) {
            levels.add(new SkillSlot(i, chances[i], 3000));
        }
    }

    /**
     * Returns null when no row has the code.
     */
    public SkillSlot slotAt(int code) {
        return (SkillSlot) levelAt(code);
    }

    @Override
    public String getName() {
        return "神风";
    }
}
