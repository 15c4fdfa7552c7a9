package com.telmevex.car.view2d.skill;

/**
 * Pairs an upgradeable skill kind with its registry id.
 */
public class SkillSlot {
	public SkillKind type;
	public int id;

	public SkillSlot(SkillKind type, int id) {
		this.type = type;
		this.id = id;
	}
}
