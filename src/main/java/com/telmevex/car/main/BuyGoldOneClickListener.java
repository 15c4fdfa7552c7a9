/*
 * Click handler for the gold button built by NewPlayerGift. It opens the StoreBuyGold screen from
 * the owner's activity and sets the store's static pending page to 1.
 */
package com.telmevex.car.main;

import android.view.View;

import com.telmevex.car.view2d.store.StoreBuyGold;
import com.telmevex.car.view2d.util.GameHelper;

class BuyGoldOneClickListener implements View.OnClickListener {
	final NewPlayerGift owner;
	
	BuyGoldOneClickListener(NewPlayerGift owner) {
		this.owner = owner;
	}

	/** 进入购买充值界面 */
	@Override
	public void onClick(View v) {
		GameHelper.startActivity(owner.activity, StoreBuyGold.class);
		StoreBuyGold.setPendingPage(1);
	}
}
