/*
 * Handles double item button clicks: while GoldView.useCount is below 20 it calls useDouble and
 * counts the press, otherwise it shows the limit toast.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class DoubleItemListener implements android.view.View.OnClickListener
{
	final GoldView goldView;

	DoubleItemListener(GoldView goldView)
	{
		this.goldView = goldView;
	}

	@Override
	public void onClick(View paramView)
	{	
		if (goldView.useCount < 20)
		{
			goldView.useDouble();
			goldView.useCount++;
		}
		else
		{
			goldView.showUseLimit();
		}
	}
}
