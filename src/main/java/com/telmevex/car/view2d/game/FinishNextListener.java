/*
 * Handles the result screen's next button: it first removes the result view from Game2DView, then
 * sends message 3406 to the shared MessageHandler.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.woo3d.util.MessageHandler;

class FinishNextListener implements View.OnClickListener
{

	final FinishGoldView finishGoldView;

	FinishNextListener(FinishGoldView finishGoldView)
	{
		this.finishGoldView = finishGoldView;
	}

	@Override
	public void onClick(View paramView)
	{
		Game2DView.getInstance().removeResultView();
		MessageHandler.handler.sendEmptyMessage(3406);
	}
}
