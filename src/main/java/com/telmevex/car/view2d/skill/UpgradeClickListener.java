/*
 * Routes clicks on the upgrade screen: any of the four upgrade buttons goes to the owner's upgrade
 * handler, and the back button sets the sub-activity flag and then calls back().
 */
package com.telmevex.car.view2d.skill;

import android.view.View;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.init2d.GameConfig;

class UpgradeClickListener implements View.OnClickListener {
	final UpgradeSkills owner;

	UpgradeClickListener(UpgradeSkills owner) {
		this.owner = owner;
	}

	public void onClick(View src) {
		if (owner.isUpgradeButton(src)) {
			owner.onUpgradeBtnClicked(src);
		} else if (src.getId() == R.id.back) {
			GameConfig.inSubActivity = true;
			owner.back();
		}
	}
}
