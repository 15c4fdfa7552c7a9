/*
 * Grants the promotion's rewards once payment succeeds. It reads product 405's price from
 * PurchaseManager and adds it to the player's selected-car value. It then adds the two
 * PromotionConfig values to coins and crystals and saves through the stored context.
 */
package com.telmevex.car.view2d.tehui;

import android.content.Context;

import com.telmevex.car.play.missile.purchase.PurchaseManager;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.thirdparty.pay.PayResult;

public class PreferentialPurchaseCallback extends PayResult {

    private Context context;
    final Preferential preferential;

    public PreferentialPurchaseCallback(Preferential preferential, Context context) {
        super();
        this.preferential = preferential;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        int price = PurchaseManager.getInstance().getProduct(405).price;
        // Each value is read and written back through the shared GameDataManager instance, so each
        // addition builds on the current balance.
        GameDataManager.getInstance().setSelectedCar(price + GameDataManager.getInstance().getSelectedCar());
        GameDataManager.getInstance().setCoins(GameDataManager.getInstance().getCoins() + PromotionConfig.countdownMillis);
        GameDataManager.getInstance().setCrystals(GameDataManager.getInstance().getCrystals() + PromotionConfig.bonusAmount);
        GameConfig.save(this.context);
    }
}
