/*
 * One skill level row: its level code, value, cost, flags and description text.
 */
package com.telmevex.car.view2d.skill.catalog;

public class SkillLevel {
    public int flags;
    public int level;
    public String description;
    public int value;
    public int cost;

    public SkillLevel() {}
}
