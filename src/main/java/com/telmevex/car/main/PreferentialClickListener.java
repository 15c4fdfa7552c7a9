/*
 * Click handler for the new-player button built by NewPlayerGift. It opens the Preferential screen
 * from the owner's activity.
 */
package com.telmevex.car.main;

import android.view.View;

import com.telmevex.car.view2d.tehui.Preferential;
import com.telmevex.car.view2d.util.GameHelper;

class PreferentialClickListener implements View.OnClickListener {
	final NewPlayerGift owner;
	
	PreferentialClickListener(NewPlayerGift owner) {
		this.owner = owner;
	}

	/** 进入特惠界面 */
	@Override
	public void onClick(View v) {	
		GameHelper.startActivity(owner.activity, Preferential.class);
	}
}
