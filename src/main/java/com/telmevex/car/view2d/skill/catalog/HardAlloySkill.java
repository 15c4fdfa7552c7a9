/*
 * Builds a fixed list of six HardAlloyLevel rows, with level codes 0 through 5, at construction.
 * getTime finds a row by level code and returns its value4, which rises from 1000 to 6000.
 * initLevels must fill levels before any lookup, since getValue and getTime iterate that list.
 */
package com.telmevex.car.view2d.skill.catalog;

import java.util.ArrayList;
import java.util.Iterator;

public class HardAlloySkill extends SkillDefinition {
    public HardAlloySkill() {
        initLevels();
    }

    private void initLevels() {
        levels = new ArrayList();
        HardAlloyLevel level = new HardAlloyLevel(this);
        // Level 0 never sets cost, so its cost stays at the int default of 0.
        level.level = 0;
        level.value = 11;
        level.flags = 0;
        level.value4 = 1000;
        levels.add(level);
        HardAlloyLevel level1 = new HardAlloyLevel(this);
        level1.level = 1;
        level1.value = 26;
        level1.flags = 0;
        level1.value4 = 2000;
        level1.cost = 5;
        levels.add(level1);
        HardAlloyLevel level2 = new HardAlloyLevel(this);
        level2.level = 2;
        level2.value = 31;
        level2.flags = 0;
        level2.value4 = 3000;
        level2.cost = 10;
        levels.add(level2);
        HardAlloyLevel level3 = new HardAlloyLevel(this);
        level3.level = 3;
        level3.value = 127;
        level3.flags = 0;
        level3.value4 = 3500;
        level3.cost = 23;
        levels.add(level3);
        HardAlloyLevel level4 = new HardAlloyLevel(this);
        level4.level = 4;
        level4.value = 350;
        level4.flags = 0;
        level4.value4 = 4000;
        level4.cost = 72;
        levels.add(level4);
        // The top row has value 0 and the largest value4, 6000.
        HardAlloyLevel levelMax = new HardAlloyLevel(this);
        levelMax.level = 5;
        levelMax.value = 0;
        levelMax.flags = 0;
        levelMax.value4 = 6000;
        levelMax.cost = 110;
        levels.add(levelMax);
    }

    /**
     * Walks rows in order until one has the requested level code and returns its value4. It
     * returns -1 when the list runs out. For example, 3 gives 3500, 5 gives 6000 and 9 gives -1.
     */
    public long getTime(int level) {
        Iterator iterator = levels.iterator();

        SkillLevel skillLevel;
        do {
            if (!iterator.hasNext()) {
                return -1;
            }

            skillLevel = (SkillLevel) iterator.next();
        } while (skillLevel.level != level);

        // initLevels adds only HardAlloyLevel rows, so the cast holds for its list.
        return ((HardAlloyLevel) skillLevel).value4;
    }

    @Override
    public String getName() {
        return "高硬合金";
    }
}
