/*
 * Level row for HardAlloySkill, adding the long parameter value4 and the owning skill.
 */
package com.telmevex.car.view2d.skill.catalog;

class HardAlloyLevel extends SkillLevel {
    final HardAlloySkill owner;
    public long value4;

    HardAlloyLevel(HardAlloySkill owner) {
        super();
        this.owner = owner;
    }
}
