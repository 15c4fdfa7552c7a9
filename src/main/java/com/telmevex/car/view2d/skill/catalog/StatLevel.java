/*
 * Holds one long stat per row. rows numbers the rows by argument position, and statAt reads a row
 * back through the table's levelAt. For example, rows(5000, 5750) makes a row with level 0 and
 * stat 5000 and a row with level 1 and stat 5750.
 */
package com.telmevex.car.view2d.skill.catalog;

import java.util.ArrayList;

/**
 * Row type for the tables that give one stat for each code (level) 0 to 5.
 */
class StatLevel extends SkillLevel {
    long stat;

    /**
     * One row per code, in code order.
     */
    static ArrayList rows(long... stats) {
        ArrayList rows = new ArrayList();
        for (int i = 0; i < stats.length; i++) {
            StatLevel row = new StatLevel();
            row.level = i;
            row.stat = stats[i];
            rows.add(row);
        }
        return rows;
    }

    /**
     * Returns -1 when no row has the code.
     */
    static long statAt(SkillDefinition table, int code) {
        // The cast assumes that the table was filled by rows.
        StatLevel row = (StatLevel) table.levelAt(code);
        return row == null ? -1 : row.stat;
    }
}
