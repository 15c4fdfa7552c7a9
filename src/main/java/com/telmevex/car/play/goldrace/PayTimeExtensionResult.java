/*
 * Purchase callback for the revive when crystals were short. onSuccess credits product 321's
 * multiplier minus the cost, saves, sends the revive request and clears timeoutShown so a later
 * timeout prompts again. onResult runs the base handling, then offers the double-gold dialog.
 */
package com.telmevex.car.play.goldrace;

import android.content.Context;

import com.telmevex.car.play.missile.purchase.PurchaseManager;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.thirdparty.pay.PayItem2;
import com.telmevex.thirdparty.pay.PayOutcome;
import com.telmevex.thirdparty.pay.PayResult;

class PayTimeExtensionResult
extends PayResult {
    final GoldRaceRevive owner;
    private final int cost;

    PayTimeExtensionResult(GoldRaceRevive owner, int cost) {
        this.owner = owner;
        this.cost = cost;
    }

    @Override
    public void onSuccess() {
        PayItem2 payItem2 = PurchaseManager.getInstance().getProduct(321);
        // e.g. a multiplier of 20 with cost 7 credits 13.
        GameDataManager.applyProp(this.owner.getContext().getContext(), 321, payItem2.multiplier - this.cost);
        GameConfig.save(this.owner.getContext().getContext());
        this.owner.sendPropEvent();
        this.owner.timeoutShown = false;
    }

    @Override
    public void onResult(Context context, PayOutcome payOutcome) {
        super.onResult(context, payOutcome);
        this.owner.showDoubleDialog();
    }
}
