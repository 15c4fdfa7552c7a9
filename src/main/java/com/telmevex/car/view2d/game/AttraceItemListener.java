/*
 * Handles attrace button clicks: while GoldView.useCount is below 20 it calls useAttrace and
 * counts the press, otherwise it shows the limit toast.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class AttraceItemListener implements View.OnClickListener
{
	final GoldView goldView;

	AttraceItemListener(GoldView goldView)
	{
		this.goldView = goldView;
	}

	@Override
	public void onClick(View v)
	{
		if (goldView.useCount < 20)
		{
			goldView.useAttrace();
			goldView.useCount++;
		}
		else
		{
			goldView.showUseLimit();
		}
	}
}
