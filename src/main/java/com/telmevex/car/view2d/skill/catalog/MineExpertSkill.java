/*
 * Builds a fixed list of six MineExpertLevel rows, with level codes 0 to 5, at construction. Their
 * value5 falls from 25000 to 15000 as the level rises. getDuration finds a row by level code and
 * returns that value5 widened to long. initLevels must run before lookups because every lookup
 * scans levels.
 */
package com.telmevex.car.view2d.skill.catalog;

import java.util.ArrayList;
import java.util.Iterator;

public class MineExpertSkill extends SkillDefinition {
    public MineExpertSkill() {
        initLevels();
    }

    private void initLevels() {
        levels = new ArrayList();
        MineExpertLevel level = new MineExpertLevel(this);
        // Level 0 carries no cost assignment, so its cost is the int default of 0.
        level.level = 0;
        level.value = 1;
        level.flags = 0;
        level.value5 = 25000;
        levels.add(level);
        MineExpertLevel level1 = new MineExpertLevel(this);
        level1.level = 1;
        level1.value = 2;
        level1.flags = 0;
        level1.value5 = 24000;
        level1.cost = 4;
        levels.add(level1);
        MineExpertLevel level2 = new MineExpertLevel(this);
        level2.level = 2;
        level2.value = 75;
        level2.flags = 0;
        level2.value5 = 22000;
        level2.cost = 24;
        levels.add(level2);
        MineExpertLevel level3 = new MineExpertLevel(this);
        level3.level = 3;
        level3.value = 170;
        level3.flags = 0;
        level3.value5 = 20000;
        level3.cost = 31;
        levels.add(level3);
        MineExpertLevel level4 = new MineExpertLevel(this);
        level4.level = 4;
        level4.value = 575;
        level4.flags = 0;
        level4.value5 = 19000;
        level4.cost = 59;
        levels.add(level4);
        // The top row sets value to 0 and has the smallest value5, 15000.
        MineExpertLevel levelMax = new MineExpertLevel(this);
        levelMax.level = 5;
        levelMax.value = 0;
        levelMax.flags = 0;
        levelMax.value5 = 15000;
        levelMax.cost = 165;
        levels.add(levelMax);
    }

    /**
     * Returns value5 of the first row whose level equals the argument, or -1 when none does. For
     * example, 2 gives 22000, 5 gives 15000 and -1 gives -1.
     */
    public long getDuration(int level) {
        Iterator iterator = levels.iterator();

        SkillLevel skillLevel;
        do {
            if (!iterator.hasNext()) {
                return -1;
            }

            skillLevel = (SkillLevel) iterator.next();
        } while (skillLevel.level != level);

        // The int value5 widens to long, and initLevels adds only MineExpertLevel rows, so the
        // cast holds.
        return ((MineExpertLevel) skillLevel).value5;
    }

    @Override
    public String getName() {
        return "布雷专家";
    }
}
