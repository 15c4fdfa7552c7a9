/*
 * Click handler for the items button built by NewPlayerGift. It opens StoreBuyGold from the
 * owner's activity and sets the store's static pending page to 2.
 */
package com.telmevex.car.main;

import android.view.View;

import com.telmevex.car.view2d.store.StoreBuyGold;
import com.telmevex.car.view2d.util.GameHelper;

class BuyGoldTwoClickListener implements View.OnClickListener {
	final NewPlayerGift owner;
	
	BuyGoldTwoClickListener(NewPlayerGift owner) {
		this.owner = owner;
	}

	/** 进入购买道具充值界面 */
	@Override
	public void onClick(View v) {
		GameHelper.startActivity(owner.activity, StoreBuyGold.class);
		StoreBuyGold.setPendingPage(2);
	}
}
