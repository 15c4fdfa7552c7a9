/*
 * Level row for ReorganizeSkill, adding the int parameter value3 and the owning skill.
 */
package com.telmevex.car.view2d.skill.catalog;

class ReorganizeLevel extends SkillLevel {
    final ReorganizeSkill owner;
    public int value3;

    ReorganizeLevel(ReorganizeSkill owner) {
        super();
        this.owner = owner;
    }
}
