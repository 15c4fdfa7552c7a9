package com.telmevex.car.view2d.skill;

/**
 * View ids for one skill row. The length of tankIds is the number of level markers.
 */
public class SkillViewIds {
	public SkillKind type;
	public int[] tankIds;
	public int descriptionId;
	public int costTooltipId;
	public int upgradeButtonId;
}
