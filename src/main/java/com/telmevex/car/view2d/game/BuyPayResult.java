/*
 * Receives the outcome of the payment that BuyPayListener starts. On success it applies product
 * 321 with the product's multiplier minus the item's crystal price, then adds one to the item. It
 * posts a BuyRefreshTask so GoldView uses the item on the UI thread, then saves and closes the
 * dialog. onResult passes the outcome to PayResult, then also dismisses the dialog and sends the
 * stop message.
 */
package com.telmevex.car.view2d.game;

import android.content.Context;

import com.telmevex.car.play.missile.purchase.PurchaseManager;
import com.telmevex.car.util.CarUtil;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.thirdparty.pay.PayItem2;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.pay.PayOutcome;

class BuyPayResult  extends PayResult
{
	final BuyPayListener buyPayListener;
	private final int costDiamond;  
	private final int itemType;

	BuyPayResult(BuyPayListener buyPayListener, int costDiamond, int itemType)
	{
		this.buyPayListener = buyPayListener;
		this.costDiamond = costDiamond;
		this.itemType = itemType;
	}

	@Override
	public void onSuccess()
	{
		/** 扣除相应数量的钻石 **/
		PayItem2 item = PurchaseManager.getInstance().getProduct(321);
		// The amount passed is the product multiplier minus the crystal price: a multiplier of 20
		// and a price of 5 give applyProp 15.
		GameDataManager.applyProp(buyPayListener.goldView.activity, 321, item.multiplier - costDiamond);

		/** 保存到数据库 */
		GameConfig.save(buyPayListener.goldView.activity);

		/** 数量增加1 **/
		GoldView.addItemCount(itemType, 1);
		/** 更新道具数量 **/
		buyPayListener.goldView.activity.getWindow().getDecorView()
				.post(new BuyRefreshTask(this, itemType));

		CarUtil.showToast(buyPayListener.goldView.activity, "Purchase Successful");
		/** 保存到数据库 */
		GameConfig.save(buyPayListener.goldView.activity);
		buyPayListener.goldView.purchaseDialog.dismiss();
		GameLauncher.sendStopMessage();
	}

	@Override
	public void onResult(Context context, PayOutcome status)
	{
		super.onResult(context, status);

		// The dialog and stop message are handled here as well as in onSuccess, so closing does
		// not rely on success.
		buyPayListener.goldView.purchaseDialog.dismiss();
		GameLauncher.sendStopMessage();
	}
}
