/*
 * Completes a crystal purchase from GoldView's buy dialog. It subtracts the price from crystals,
 * adds one to the item count, and posts a task that uses the item on the UI thread. It then saves
 * and closes the dialog.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.car.util.CarUtil;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;

class BuyDiamondListener implements android.view.View.OnClickListener
{
	final GoldView goldView;
	private final int costDiamond;
	private final int itemType;

	BuyDiamondListener(GoldView goldView, int costDiamond, int itemType)
	{
		this.goldView = goldView;
		this.costDiamond = costDiamond;
		this.itemType = itemType;
	}

	@Override
	public void onClick(View arg0)
	{

		/** 扣除相应数量的钻石 **/
		GameDataManager.getInstance().setCrystals(GameDataManager.getInstance().getCrystals() - costDiamond);
		/** 数量增加件1 **/
		GoldView.addItemCount(itemType, 1);
		/** 更新道具数量 **/
		goldView.activity.getWindow().getDecorView().post(new PurchaseRefreshTask(this, itemType));

		CarUtil.showToast(goldView.activity, "Purchase Successful");
		/** 保存到数据库 */
		GameConfig.save(goldView.activity);
		goldView.purchaseDialog.dismiss();
		// Pairs with the sendStartMessage call made in showBuyDialog before this dialog was shown.
		GameLauncher.sendStopMessage();
	}
}
