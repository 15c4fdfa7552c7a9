/*
 * Promotional offer screen. A shaking buy button starts a payment for product 405 through
 * PayManager.pay2. On success the rewards are granted through PreferentialPurchaseCallback, a
 * toast is shown, and the screen closes. The exit button closes it without buying.
 */
package com.telmevex.car.view2d.tehui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.pokegame.moto.R;
import com.telmevex.car.main.BaseGameActivity;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PayResult;

public class Preferential extends BaseGameActivity {

    public void PreferentialBuy(View v) {
        PayManager.getInstance().pay2(405, new PayResult() {
            @Override
            public void onSuccess() {
                // The callback's onSuccess is called directly so the rewards are granted and saved
                // before the toast.
                new PreferentialPurchaseCallback(Preferential.this, Preferential.this).onSuccess();
                Toast.makeText(Preferential.this, "购买成功！", Toast.LENGTH_SHORT).show();
                // finish is posted to the decor view, so it runs on the UI thread after this
                // success handling returns.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    public void Teihuiexit(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tehui);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_shake);
        findViewById(R.id.tehuiBuy).startAnimation(animation);
    }
}
