/*
 * Closes GoldView's pay-for-diamonds dialog from its left button and sends the stop message that
 * matches showBuyDialog's start message.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.car.util.GameLauncher;

class NotEnoughCancelListener implements android.view.View.OnClickListener
{
	final GoldView goldView;

	NotEnoughCancelListener(GoldView goldView)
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
