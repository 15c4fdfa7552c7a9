/*
 * Handles a successful payment for one store product. The price is read from PurchaseManager when
 * the handler is built. onSuccess then applies the item and price to the player's data, saves it,
 * and posts the status-bar refresh and the success toast to the UI thread.
 */
package com.telmevex.car.view2d.store;

import android.widget.Toast;

import com.telmevex.car.play.missile.purchase.PurchaseManager;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.thirdparty.pay.PayResult;

class GoldPurchaseCallback extends PayResult {
    final StoreBuyGold activity;
    private int itemId;
    private int price;

    public GoldPurchaseCallback(StoreBuyGold activity, int itemId) {
        super();
        this.activity = activity;
        this.itemId = itemId;
        // The price is copied into an int here, so onSuccess uses the value current at
        // construction rather than looking it up again.
        this.price = PurchaseManager.getInstance().getProduct(this.itemId).price;
    }

    @Override
    public void onSuccess() {
        GameDataManager.applyProp(activity, itemId, price);
        GameConfig.save(activity.getApplicationContext());
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                GameHelper.updateStatusBar(activity);
                Toast.makeText(activity, "Purchase Success", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
