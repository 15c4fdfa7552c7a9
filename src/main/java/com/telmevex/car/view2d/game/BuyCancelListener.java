/*
 * Closes GoldView's crystal purchase dialog from its left button, then sends the stop message that
 * pairs with the start message sent when showBuyDialog opened it.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.car.util.GameLauncher;

class BuyCancelListener implements android.view.View.OnClickListener
{
	final GoldView goldView;
	BuyCancelListener(GoldView goldView)
	{
		this.goldView = goldView;
	}
	@Override
	public void onClick(View arg0)
	{
		goldView.purchaseDialog.dismiss();
		GameLauncher.sendStopMessage();
	}
}
