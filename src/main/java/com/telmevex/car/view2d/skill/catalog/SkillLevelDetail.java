/*
 * Level row that adds a map from value id to this level's stat.
 */
package com.telmevex.car.view2d.skill.catalog;

import android.util.SparseIntArray;

public class SkillLevelDetail extends SkillLevel {
    public SparseIntArray stats;

    public SkillLevelDetail() {}
}
