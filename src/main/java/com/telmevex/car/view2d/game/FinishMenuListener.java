/*
 * Handles the result screen's menu button by sending message 3403 to the shared MessageHandler
 * when GameHelper.canUse accepts the current mode, and 3405 otherwise.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.util.MessageHandler;

/**
 * 点击菜单按钮
 */
class FinishMenuListener implements View.OnClickListener
{

	final FinishGoldView finishGoldView;

	FinishMenuListener(FinishGoldView finishGoldView)
	{
		this.finishGoldView = finishGoldView;
	}

	@Override
	public void onClick(View paramView)
	{
		if (GameHelper.canUse(GameDataManager.getInstance().mode))
		{
			MessageHandler.handler.sendEmptyMessage(3403);
		}
		else
		{
			MessageHandler.handler.sendEmptyMessage(3405);
		}
	}
}
