/*
 * Level row for MineExpertSkill, adding the int parameter value5 and the owning skill.
 */
package com.telmevex.car.view2d.skill.catalog;

class MineExpertLevel extends SkillLevel {
    final MineExpertSkill owner;
    public int value5;

    MineExpertLevel(MineExpertSkill owner) {
        super();
        this.owner = owner;
    }
}
