/*
 * Holds the static skill tables that SkillCatalog turns into SkillInstance objects. initSkills
 * fills SKILLS with four specs, for missile, mine, shield and accelerator. Each spec has level
 * codes 0 to 10, one description per level, a list of value ids and a table with one row per
 * level. It then asserts the table shapes so that SkillCatalog's indexing by level and column
 * stays in range. SKILLS stays null until initSkills runs, and each call replaces it with newly
 * built arrays.
 */
package com.telmevex.car.view2d.skill.catalog;

import com.telmevex.car.view2d.skill.SkillKind;
import com.telmevex.woo3d.util.AnimationManager;

public class SkillSpec {
    public static SkillSpec[] SKILLS = null;
    public SkillKind type;
    public int maxLevel;
    public int[] valueIds;
    public int[][] levelValues;
    public String key;
    public String[] descriptions;

    public static void initSkills() {
        // Level codes run from 0 to MAX_LEVEL, so every table and description array needs
        // MAX_LEVEL+1 = 11 entries.
        int MAX_LEVEL = 10;
        // Entry 0 is the empty description of the base level, and entries 1 to 10 describe the
        // upgraded levels. The other three description arrays follow the same layout.
        String[] missileDesc = new String[]{"", "Power+1.0s", "Power+1.0s,Range+1500", "Power+2.5s,Range+1500", "Power+2.5s,Range+1500,Speed up+10%", "Power+2.5s,Range+3000,Speed up+10%", "Power+4.0s,Range+4000,Speed up+10%", "Power+4.0s,Range+4000,Speed up+10%,Cooldown-1.0s", "Power+4.0s,Range+4000,Speed up+30%,Cooldown-1.0s", "Power+4.0s,Range+4000,Speed up+30%,Cooldown-3.0s", "Power+4.0s,Range+4000,Speed up+60%,Cooldown-6.0s"};
        String[] mineDesc = new String[]{"", "Power+1.5s", "Power+1.5s,Earn gold+20%", "Power+2.5s,Earn gold+20%", "Power+2.5s,Earn gold+20%,Cooldown-2.0s", "Power+4.0s,Earn gold+20%,Cooldown-2.0s", "Power+4.0s,Earn gold+40%,Cooldown-2.0s", "Power+4.0s,Earn gold+40%,Cooldown-3.0s", "Power+4.0s,Earn gold+40%,Cooldown-4.0s", "Power+4.0s,Earn gold+50%,Cooldown-4.0s", "Power+4.0s,Earn gold+50%,Cooldown-10.0s"};
        String[] shieldDesc = new String[]{"", "Shield+2.0s", "Shield+3.0s", "Shield+3.0s,absorb damage+1", "Shield+3.0s,absorb damage+2", "Shield+3.5s,absorb damage+2", "Shield+3.5s,absorb damage+4", "Shield+3.5s,absorb damage+4,Cooldown-2.0s", "Shield+3.5s,absorb damage+5,Cooldown-2.0s", "Shield+3.5s,absorb damage+4,Cooldown-9.0s", "Shield+3.5s,absorb damage+4,Cooldown-9.0s"};
        String[] accelerDesc = new String[]{"", "Speed up+1.0s", "Speed up+2.0s", "Speed up+2.5s", "Speed up+2.5s,Cooldown-1.0s", "Speed up+2.5s,Cooldown-2.0s", "Speed up+3.0s,Cooldown-2.0s", "Speed up+4.0s,Cooldown-2.0s", "Speed up+4.0s,Cooldown-4.0s", "Speed up+4.0s,Cooldown-6.0s", "Speed up+4.0s,Cooldown-10.0s"};
        // One row per level: the level's value first, then one entry per id in the value id array.
        int[] missileLValues = new int[]{11, 12, 13, 14};
        // Each row has five columns: the level value, then the stats for ids 11, 12, 13 and 14 in
        // that order. For example, row 4 {50, 2, 4, 2, 0} gives value 50 and 11→2, 12→4, 13→2,
        // 14→0.
        int[][] missileLLevel = new int[][]{new int[]{2, 0, 0, 0, 0}, new int[]{5, 0, 2, 0, 0}, new int[]{10, 0, 2, 2, 0}, new int[]{20, 0, 4, 2, 0}, new int[]{50, 2, 4, 2, 0}, new int[]{80, 2, 4, 4, 0}, new int[]{90, 2, 5, 5, 0}, new int[]{143, 2, 5, 5, 2}, new int[]{250, 4, 5, 5, 2}, new int[]{350, 4, 5, 5, 4}, new int[]{0, 5, 5, 5, 5}};
        // Column order follows this array, not numeric order, so column 1 belongs to id 22 and
        // column 2 to id 21.
        int[] mineLValues = new int[]{22, 21, 23};
        // Row 7 {143, 4, 5, 3} gives value 143 and stats 22→4, 21→5, 23→3.
        int[][] mineLLevel = new int[][]{new int[]{2, 0, 0, 0}, new int[]{5, 0, 2, 0}, new int[]{10, 2, 2, 0}, new int[]{20, 2, 4, 0}, new int[]{50, 2, 4, 2}, new int[]{80, 2, 5, 2}, new int[]{90, 4, 5, 2}, new int[]{143, 4, 5, 3}, new int[]{250, 4, 5, 4}, new int[]{350, 5, 5, 4}, new int[]{0, 5, 5, 5}};
        int[] shieldLValues = new int[]{31, 32, 33};
        // Rows have four columns, for the level value and ids 31, 32 and 33. For example, row 3
        // {20, 2, 1, 0} gives 31→2, 32→1, 33→0.
        int[][] shieldLLevel = new int[][]{new int[]{2, 0, 0, 0}, new int[]{5, 1, 0, 0}, new int[]{10, 2, 0, 0}, new int[]{20, 2, 1, 0}, new int[]{50, 2, 2, 0}, new int[]{80, 3, 2, 0}, new int[]{90, 3, 4, 0}, new int[]{143, 3, 4, 2}, new int[]{250, 3, 5, 2}, new int[]{350, 3, 5, 5}, new int[]{0, 5, 5, 5}};
        int[] accelerLValues = new int[]{41, 42};
        // Rows have three columns, for the level value and ids 41 and 42. For example, row 5 {80,
        // 0, 2} gives 41→0 and 42→2.
        int[][] accelerLLevel = new int[][]{new int[]{2, 0, 0}, new int[]{5, 1, 0}, new int[]{10, 2, 0}, new int[]{20, 3, 0}, new int[]{50, 0, 1}, new int[]{80, 0, 2}, new int[]{90, 4, 0}, new int[]{143, 5, 0}, new int[]{250, 0, 3}, new int[]{350, 0, 4}, new int[]{2, 0, 5}};
        // The new array holds four nulls, so the loop below creates each spec before any field is
        // assigned.
        SKILLS = new SkillSpec[4];

        for (int i = 0; i < 4; ++i) {
            SKILLS[i] = new SkillSpec();
        }

        SKILLS[0].type = SkillKind.EMISSILE;
        SKILLS[0].maxLevel = MAX_LEVEL;
        SKILLS[0].valueIds = missileLValues;
        SKILLS[0].levelValues = missileLLevel;
        // SkillCatalog passes key as the SkillInstance name, which getName returns.
        SKILLS[0].key = "skill_missile";
        SKILLS[0].descriptions = missileDesc;
        SKILLS[1].type = SkillKind.EMINE;
        SKILLS[1].maxLevel = MAX_LEVEL;
        SKILLS[1].valueIds = mineLValues;
        SKILLS[1].levelValues = mineLLevel;
        SKILLS[1].key = "skill_mine";
        SKILLS[1].descriptions = mineDesc;
        SKILLS[2].type = SkillKind.ESHIELD;
        SKILLS[2].maxLevel = MAX_LEVEL;
        SKILLS[2].valueIds = shieldLValues;
        SKILLS[2].levelValues = shieldLLevel;
        SKILLS[2].key = "skill_shield";
        SKILLS[2].descriptions = shieldDesc;
        SKILLS[3].type = SkillKind.EACCELERATOR;
        SKILLS[3].maxLevel = MAX_LEVEL;
        SKILLS[3].valueIds = accelerLValues;
        SKILLS[3].levelValues = accelerLLevel;
        SKILLS[3].key = "skill_accelerator";
        SKILLS[3].descriptions = accelerDesc;

        // Checks each spec's row count, description count and first-row width against maxLevel and
        // valueIds. Only row 0's width is checked, so later rows must be written with the same
        // number of columns.
        for (int arg = 0; arg < SKILLS.length; ++arg) {
            AnimationManager.assertTrue(SKILLS[arg].levelValues.length == SKILLS[arg].maxLevel + 1);
            AnimationManager.assertTrue(SKILLS[arg].levelValues[0].length == SKILLS[arg].valueIds.length + 1);
            AnimationManager.assertTrue(SKILLS[arg].descriptions.length == SKILLS[arg].maxLevel + 1);
        }
    }
}
