/*
 * Builds a SkillInstance for a skill kind from the static SkillSpec tables, creating those tables
 * on first use. Each of the maxLevel+1 levels becomes a SkillLevelDetail. Its value and
 * description come from the spec, and its stats map each value id to that id's column in the
 * level's row.
 */
package com.telmevex.car.view2d.skill.catalog;

import android.util.SparseIntArray;

import com.telmevex.car.view2d.skill.SkillKind;
import com.telmevex.car.view2d.skill.SkillRegistry;

import java.util.ArrayList;

public class SkillCatalog {
    public static SkillInstance findSkill(SkillKind type) {
        // A kind that the registry maps to -1 returns null before the tables are created.
        if (SkillRegistry.idOf(type) == -1)
            return null;

        if (SkillSpec.SKILLS == null)
            SkillSpec.initSkills();

        for (SkillSpec spec : SkillSpec.SKILLS) {
            if (spec.type == type) {
                SkillInstance instance = new SkillInstance(type, spec.maxLevel, spec.valueIds, spec.key);
                instance.levels = new ArrayList<SkillLevelDetail>();
                int level = 0;
                // Example for the mine spec: level 2's row {10, 2, 2, 0} gives value 10 and stats
                // 22→2, 21→2, 23→0.
                while (level < (instance.maxLevel + 1)) {
                    SkillLevelDetail detail = new SkillLevelDetail();
                    detail.level = level;
                    detail.value = spec.levelValues[level][0];
                    detail.description = spec.descriptions[level];
                    detail.stats = new SparseIntArray(spec.valueIds.length);
                    int index = 1;
                    int[] valueIds = spec.valueIds;
                    for (int id : valueIds) {
                        detail.stats.put(id, spec.levelValues[level][index]);
                        ++index;
                    }

                    // Inserting at index level into a list that already holds levels 0 to level-1
                    // appends, so list position equals level code, which SkillInstance relies on
                    // through levels.get(level).
                    instance.levels.add(level, detail);
                    ++level;
                }
                return instance;
            }
        }
        // Reached when no spec in SKILLS has this kind.
        return null;
    }
}
