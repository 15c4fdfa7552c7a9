/*
 * Base for skill tables. Subclasses fill the raw levels list with SkillLevel rows, and getValue
 * and levelAt find a row by its level code with a linear scan, so when codes are duplicated the
 * earliest row wins.
 */
package com.telmevex.car.view2d.skill.catalog;

import android.text.Spannable;

import java.util.ArrayList;

public abstract class SkillDefinition {
    public ArrayList levels;

    /**
     * The default returns no text, and SkillInstance overrides it.
     */
    public Spannable describeLevel(int level) {
        return null;
    }

    public abstract String getName();

    /**
     * Returns value of the first row whose level matches, or -1 if none does. If a subclass never
     * set levels, it throws NullPointerException.
     */
    public final int getValue(int level) {
        int size = levels.size();
        for (int i = 0; i < size; i++) {
            SkillLevel skillLevel = (SkillLevel) levels.get(i);
            if (skillLevel.level == level)
                return skillLevel.value;
        }
        return -1;
    }

    /**
     * The row whose level field is the given code, or null when none has it.
     */
    final SkillLevel levelAt(int level) {
        for (Object row : levels) {
            if (((SkillLevel) row).level == level)
                return (SkillLevel) row;
        }
        return null;
    }
}
