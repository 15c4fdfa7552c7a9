/*
 * Callback for paying with an in-game gold balance: PayManager.payByGold asks hasEnoughGold first,
 * and this onResult replaces the base toasts, so only FAILED shows an insufficient-gold message.
 */
package com.telmevex.thirdparty.pay;

import android.content.Context;
import android.widget.Toast;

/**
 * 金币计费的回调。
 */
public abstract class GoldPayResult extends PayResult
{
    /**
     * 计费前调用的判断函数
     * 
     * @return 是否有足够的金币支付
     */
    public abstract boolean hasEnoughGold();

    @Override
    public void onResult(Context context, PayOutcome param)
    {
        switch (param.result)
        {
            case FAILED:
                Toast.makeText(context, "error, not enough gold", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
