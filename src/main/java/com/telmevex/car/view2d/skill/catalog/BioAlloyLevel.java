/*
 * Level row for BioAlloySkill, adding the int parameter value2 and the owning skill.
 */
package com.telmevex.car.view2d.skill.catalog;

class BioAlloyLevel extends SkillLevel {
    final BioAlloySkill owner;
    public int value2;

    BioAlloyLevel(BioAlloySkill owner) {
        super();
        this.owner = owner;
    }
}
