/*
 * Purchase callback for the double-gold offer when crystals were short. On success it credits
 * product 321's multiplier minus the cost through applyProp, saves, adds one to the static gold
 * multiplier and schedules the finish. onResult also schedules the finish after the base handling.
 */
package com.telmevex.car.play.goldrace;

import android.content.Context;

import com.telmevex.car.play.missile.purchase.PurchaseManager;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.thirdparty.pay.PayItem2;
import com.telmevex.thirdparty.pay.PayOutcome;
import com.telmevex.thirdparty.pay.PayResult;

class PayDoubleGoldResult
extends PayResult {
    final GoldRaceRevive owner;
    private final int cost;

    PayDoubleGoldResult(GoldRaceRevive owner, int cost) {
        this.owner = owner;
        this.cost = cost;
    }

    @Override
    public void onSuccess() {
        PayItem2 payItem2 = PurchaseManager.getInstance().getProduct(321);
        // The credit is multiplier minus cost; e.g. a multiplier of 20 with cost 10 leaves a net
        // 10.
        GameDataManager.applyProp(this.owner.getContext().getContext(), 321, payItem2.multiplier - this.cost);
        GameConfig.save(this.owner.getContext().getContext());
        GoldRaceScene.goldMultiplier = 1 + GoldRaceScene.goldMultiplier;
        this.owner.scheduleFinish();
    }

    @Override
    public void onResult(Context context, PayOutcome payOutcome) {
        super.onResult(context, payOutcome);
        this.owner.scheduleFinish();
    }
}
