package com.telmevex.car.view2d.game;

import android.content.Context;

import com.telmevex.car.play.missile.purchase.PurchaseManager;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.thirdparty.pay.PayItem2;
import com.telmevex.thirdparty.pay.PayResult;

class GoldPayResult  extends PayResult
{
	final FinishView finishView;
	private Context context;

	public GoldPayResult(FinishView finishView, Context context)
	{
		this.finishView = finishView;
		this.context = context;
	}

	@Override
	public void onSuccess()
	{
		// Adds product 405's multiplier to the selected car value, then the fixed coin bonus and
		// GoldConstants.BONUS_CRYSTALS crystals. One save at the end stores all three.
		PayItem2 item = PurchaseManager.getInstance().getProduct(405);
		int prize = item.multiplier;
		GameDataManager.getInstance().setSelectedCar(prize + GameDataManager.getInstance().getSelectedCar());
		GameDataManager.getInstance().setCoins(GameDataManager.getInstance().getCoins() + GoldConstants.BONUS_GOLD);
		GameDataManager.getInstance().setCrystals(GameDataManager.getInstance().getCrystals() + GoldConstants.BONUS_CRYSTALS);
		GameConfig.save(context);
	}
}
