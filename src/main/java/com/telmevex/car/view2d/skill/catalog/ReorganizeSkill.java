/*
 * Builds a fixed list of six ReorganizeLevel rows, with level codes 0 to 5, when constructed.
 * Their value3 drops from 18000 to 10000 as the level rises. getDuration returns value3 for a
 * requested level code, so initLevels has to fill levels before any call to it or to getValue.
 */
package com.telmevex.car.view2d.skill.catalog;

import java.util.ArrayList;
import java.util.Iterator;

public class ReorganizeSkill extends SkillDefinition {
    public ReorganizeSkill() {
        initLevels();
    }

    private void initLevels() {
        levels = new ArrayList();
        ReorganizeLevel level = new ReorganizeLevel(this);
        // Level 0 is given no cost, so cost keeps its int default of 0.
        level.level = 0;
        level.value = 1;
        level.flags = 0;
        level.value3 = 18000;
        levels.add(level);
        ReorganizeLevel level1 = new ReorganizeLevel(this);
        level1.level = 1;
        level1.value = 5;
        level1.flags = 0;
        level1.value3 = 17000;
        level1.cost = 12;
        levels.add(level1);
        ReorganizeLevel level2 = new ReorganizeLevel(this);
        level2.level = 2;
        level2.value = 57;
        level2.flags = 0;
        level2.value3 = 16000;
        level2.cost = 19;
        levels.add(level2);
        ReorganizeLevel level3 = new ReorganizeLevel(this);
        level3.level = 3;
        level3.value = 150;
        level3.flags = 0;
        level3.value3 = 15000;
        level3.cost = 31;
        levels.add(level3);
        ReorganizeLevel level4 = new ReorganizeLevel(this);
        level4.level = 4;
        level4.value = 420;
        level4.flags = 0;
        level4.value3 = 14000;
        level4.cost = 64;
        levels.add(level4);
        // The top row sets value to 0 and has the lowest value3, 10000.
        ReorganizeLevel levelMax = new ReorganizeLevel(this);
        levelMax.level = 5;
        levelMax.value = 0;
        levelMax.flags = 0;
        levelMax.value3 = 10000;
        levelMax.cost = 155;
        levels.add(levelMax);
    }

    /**
     * Walks rows until one has the requested level code and returns its value3. It returns -1 when
     * none matches. For example, 1 gives 17000, 4 gives 14000 and 7 gives -1.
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

        // The explicit long cast matches the implicit int-to-long widening, and initLevels adds
        // only ReorganizeLevel rows.
        return (long) ((ReorganizeLevel) skillLevel).value3;
    }

    @Override
    public String getName() {
        return "再组织";
    }
}
