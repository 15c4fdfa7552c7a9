/*
 * Builds a fixed list of six BioAlloyLevel rows, with level codes 0 through 5, when the skill is
 * constructed. It also answers lookups of a row's value2 by level code. The constructor runs
 * initLevels first because getValue and getLevelParam both walk the levels list that initLevels
 * fills.
 */
package com.telmevex.car.view2d.skill.catalog;

import java.util.ArrayList;
import java.util.Iterator;

public class BioAlloySkill extends SkillDefinition {
    public BioAlloySkill() {
        initLevels();
    }

    private void initLevels() {
        levels = new ArrayList();
        BioAlloyLevel level = new BioAlloyLevel(this);
        // Level 0 never sets cost, so its cost keeps the int default of 0.
        level.level = 0;
        level.value = 3;
        level.flags = 0;
        level.value2 = 0;
        levels.add(level);
        BioAlloyLevel level1 = new BioAlloyLevel(this);
        level1.level = 1;
        level1.value = 19;
        level1.flags = 0;
        level1.value2 = 1;
        level1.cost = 12;
        levels.add(level1);
        BioAlloyLevel level2 = new BioAlloyLevel(this);
        level2.level = 2;
        level2.value = 37;
        level2.flags = 0;
        level2.value2 = 2;
        level2.cost = 18;
        levels.add(level2);
        BioAlloyLevel level3 = new BioAlloyLevel(this);
        level3.level = 3;
        level3.value = 95;
        level3.flags = 0;
        level3.value2 = 3;
        level3.cost = 34;
        levels.add(level3);
        BioAlloyLevel level4 = new BioAlloyLevel(this);
        level4.level = 4;
        level4.value = 120;
        level4.flags = 0;
        level4.value2 = 4;
        level4.cost = 81;
        levels.add(level4);
        // In the top row value is 0, and value2 continues the pattern of equalling the level code.
        BioAlloyLevel levelMax = new BioAlloyLevel(this);
        levelMax.level = 5;
        levelMax.value = 0;
        levelMax.flags = 0;
        levelMax.value2 = 5;
        levelMax.cost = 148;
        levels.add(levelMax);
    }

    /**
     * Scans rows in list order and returns value2 of the first row whose level equals the
     * argument, or -1 if none matches. For example, 3 yields 3 and 6 yields -1.
     */
    public int getLevelParam(int level) {
        Iterator iterator = levels.iterator();

        SkillLevel skillLevel;
        do {
            if (!iterator.hasNext()) {
                return -1;
            }

            skillLevel = (SkillLevel) iterator.next();
        } while (skillLevel.level != level);

        // initLevels adds only BioAlloyLevel rows, so this cast holds for the list it builds.
        return ((BioAlloyLevel) skillLevel).value2;
    }

    @Override
    public String getName() {
        return "生物合金";
    }
}
