/*
 * Lists the skill kinds; the first four are the upgradeable ones.
 */
package com.telmevex.car.view2d.skill;

public enum SkillKind {
	EMISSILE, EMINE, ESHIELD, EACCELERATOR, EMAX;
}
