/*
 * A skill built from a SkillSpec by SkillCatalog, whose levels list holds SkillLevelDetail rows
 * stored at the index of their level code. upgrade writes a chosen level and that level's per-id
 * stats into the game data store. describeLevel renders the current and next level descriptions as
 * styled text. Both methods index levels directly, so they depend on SkillCatalog having added all
 * maxLevel+1 rows first.
 */
package com.telmevex.car.view2d.skill.catalog;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;

import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.skill.SkillKind;
import com.telmevex.car.view2d.skill.SkillRegistry;
import com.telmevex.woo3d.util.AnimationManager;

public class SkillInstance extends SkillDefinition {
    public int[] values;
    public final SkillKind type;
    public final int valueCount;
    public int maxLevel;
    public String name;

    /**
     * values receives the value ids element by element, so later changes to the caller's array do
     * not reach it. The earlier null assignment is replaced at once.
     */
    public SkillInstance(SkillKind type, int maxLevel, int[] valueIds, String name) {
        this.type = type;
        valueCount = valueIds.length;
        this.maxLevel = maxLevel;
        values = null;
        this.name = name;
        values = new int[valueCount];
        for (int i = 0; i < valueIds.length; i++) {
            values[i] = valueIds[i];
        }
    }

    // Stores the skill's level and that level's stat values in the game data.
    public boolean upgrade(int level) {
        // A level above maxLevel fails this assertion, and a negative level makes levels.get throw
        // IndexOutOfBoundsException.
        AnimationManager.assertTrue(level <= maxLevel);
        int skillId = SkillRegistry.idOf(type);
        // The level itself is stored under the skill's registry id.
        GameDataManager.getInstance().store.put(skillId, level);
        SkillLevelDetail skillDetail = (SkillLevelDetail) levels.get(level);
        // Each value id is written with that level's stat under the same id. For example, a mine
        // instance at level 2 writes 22→2, 21→2 and 23→0. A missing id reads as 0 from
        // SparseIntArray.get.
        for (int valueId : values) {
            GameDataManager.getInstance().store.put(valueId, skillDetail.stats.get(valueId));
        }
        // Returns true on every path that finishes.
        return true;
    }

    @Override
    public Spannable describeLevel(int level) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String levelText = "";
        AnimationManager.assertTrue(level <= maxLevel);
        // At level 0 only the next level's description is shown, which needs levels.get(1), so
        // maxLevel must be at least 1.
        if (level == 0) {
            levelText = levelText + "Next Level :" + ((SkillLevel) levels.get(level + 1)).description;
            builder.append(levelText);
            builder.setSpan(new StyleSpan(1), 0, 0, 0);
        } else {
            levelText = levelText + "Current Level:" + ((SkillLevel) levels.get(level)).description + "\n";
            builder.append(levelText);
            builder.setSpan(new StyleSpan(1), 0, 0, 0);
            levelText = "";
            // s marks where the current-level line ends, so the scaling below covers only the
            // next-level or max-level text.
            int s = builder.length();
            // Below the top level, the next row's description follows. At maxLevel, a fixed
            // message is appended instead, since levels.get(level+1) would be past the end.
            if (level < maxLevel) {
                levelText = levelText + "Next Level : " + ((SkillLevel) levels.get(level + 1)).description;
                builder.append(levelText);
            } else {
                levelText = levelText + "Already Max Level!";
                builder.append(levelText);
            }

            int e = builder.length();
            // Scales the span from s to e horizontally to 83%.
            builder.setSpan(new ScaleXSpan(0.83F), s, e, 0);
        }

        return builder;
    }

    public SkillKind getType() {
        return type;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    @Override
    public String getName() {
        return name;
    }
}
