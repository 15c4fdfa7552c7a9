/*
 * Callback for paying with an in-game diamond balance: PayManager.payByDiamond asks
 * hasEnoughDiamond first, and this onResult replaces the base toasts, so only FAILED shows an
 * insufficient-diamond message.
 */
package com.telmevex.thirdparty.pay;

import android.content.Context;
import android.widget.Toast;

/**
 * 钻石计费的回调。
 */
public abstract class DiamondPayResult extends PayResult
{
    /**
     * 计费前调用的判断函数
     * 
     * @return 是否有足够的钻石支付
     */
    public abstract boolean hasEnoughDiamond();

    @Override
    public void onResult(Context context, PayOutcome param)
    {
        switch (param.result)
        {
        case FAILED:
            Toast.makeText(context, "error, not enough diamond！", Toast.LENGTH_SHORT).show();
            break;
        
        }
    };
}
