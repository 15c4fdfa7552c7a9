/*
 * Handles the right button of GoldView's pay dialog when crystals are short, starting payment for
 * product 321 with a BuyPayResult that carries the price and item id.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.thirdparty.pay.PayManager;

class BuyPayListener  implements android.view.View.OnClickListener
{
	final GoldView goldView;
	private final int costDiamond;
	private final int itemType;

	BuyPayListener(GoldView goldView, int costDiamond, int itemType)
	{
		this.goldView = goldView;
		this.costDiamond = costDiamond;
		this.itemType = itemType;
	}

	@Override
	public void onClick(View arg0)
	{
		// 付费并获得效果
		PayManager.getInstance().pay2(321, new BuyPayResult(this,  costDiamond, itemType));
	}
}
