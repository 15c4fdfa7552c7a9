/*
 * Builds, once when the class loads, the table of layout view ids for the four upgradeable skills'
 * panels: ten level indicator views, a description, a cost tooltip and an upgrade button for each.
 * The upgrade screen reads this table to draw levels and costs and to match clicked views back to
 * a skill kind.
 */
package com.telmevex.car.view2d.skill;

import com.pokegame.moto.R;
import com.telmevex.woo3d.util.AnimationManager;

public class SkillViewTable {
	public static SkillViewIds[] slots = new SkillViewIds[4];

	static {
		// Uses the first four enum values, so EMAX gets no panel; the else branch below is reached
		// only if the enum order changes.
		for (int i = 0; i < 4; i++) {
			slots[i] = new SkillViewIds();
			slots[i].type = SkillKind.values()[i];
		}

		// Listed from Tank10 down to Tank1. The screen shows the indicators whose index is below
		// the level, so level 3 shows Tank10, Tank9 and Tank8.
		int[] missileTanks = { R.id.MissileTank10, R.id.MissileTank9,
				R.id.MissileTank8, R.id.MissileTank7, R.id.MissileTank6,
				R.id.MissileTank5, R.id.MissileTank4, R.id.MissileTank3,
				R.id.MissileTank2, R.id.MissileTank1 };

		int[] mineTanks = { R.id.MineTank10, R.id.MineTank9, R.id.MineTank8,
				R.id.MineTank7, R.id.MineTank6, R.id.MineTank5,
				R.id.MineTank4, R.id.MineTank3, R.id.MineTank2, R.id.MineTank1 };

		int[] shieldTanks = { R.id.shieldTank10, R.id.shieldTank9,
				R.id.shieldTank8, R.id.shieldTank7, R.id.shieldTank6,
				R.id.shieldTank5, R.id.shieldTank4, R.id.shieldTank3,
				R.id.shieldTank2, R.id.shieldTank1 };

		int[] accTanks = { R.id.AccTank10, R.id.AccTank9, R.id.AccTank8,
				R.id.AccTank7, R.id.AccTank6, R.id.AccTank5, R.id.AccTank4,
				R.id.AccTank3, R.id.AccTank2, R.id.AccTank1 };

		for (SkillViewIds specs : slots) {
			if (specs.type == SkillKind.EMISSILE) {
				specs.tankIds = missileTanks;
				specs.descriptionId = R.id.MissileSkillDescription;
				specs.costTooltipId = R.id.MissileCostTooltip;
				specs.upgradeButtonId = R.id.MissileUpgradeButton;
			} else if (specs.type == SkillKind.EMINE) {
				specs.tankIds = mineTanks;
				specs.descriptionId = R.id.MineSkillDescription;
				specs.costTooltipId = R.id.MineCostTooltip;
				specs.upgradeButtonId = R.id.MineUpgradeButton;
			} else if (specs.type == SkillKind.ESHIELD) {
				specs.tankIds = shieldTanks;
				specs.descriptionId = R.id.shieldSkillDescription;
				specs.costTooltipId = R.id.shieldCostTooltip;
				specs.upgradeButtonId = R.id.ShieldUpgradeButton;
			} else if (specs.type == SkillKind.EACCELERATOR) {
				specs.tankIds = accTanks;
				specs.descriptionId = R.id.AccSkillDescription;
				specs.costTooltipId = R.id.AccCostTooltip;
				specs.upgradeButtonId = R.id.AccUpgradeButton;
			} else
				AnimationManager.assertTrue(false);
		}
	}
}
