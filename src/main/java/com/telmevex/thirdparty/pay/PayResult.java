/*
 * Base callback for one payment: PayManager calls onStart before the SDK runs, onSuccess on
 * success and onResult otherwise. onResult shows a short toast for each result code and stays
 * silent for SUCCESS and CANCEL.
 */
package com.telmevex.thirdparty.pay;

import android.content.Context;
import android.widget.Toast;

/**
 * 计费结果回调，根据计费结果显示相应的提示。
 */
public abstract class PayResult
{
    /**
     * 计费结果状态码
     */
    public enum Result
    {
        SUCCESS, FAILED, CANCEL, TAKEORDERFAIL, ORDERTIMEOUT, CLICK_TOO_OFTEN
    }
    
    /**
     * 计费开始时回调
     */
    public void onStart()
    {
    }
    
    /**
     * 计费未成功时回调，显示相应的提示
     */
    public void onResult(Context context, PayOutcome param)
    {
        // Wrapped so that a toast failure, a null result code (switching on a null enum throws),
        // or getInstance before init is printed instead of breaking the payment flow.
        try
        {
            showResultToast(context, param);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private static void showResultToast(Context context, PayOutcome param)
    {
        switch (param.result)
        {
        case SUCCESS:
            break;
        case FAILED:
            // Appends the active manager's extra text for the message; the base manager adds an
            // empty string.
            Toast.makeText(context, "purchase failed: " + param.message + ", " + PayManager.getInstance().getExtraParam(param.message), Toast.LENGTH_SHORT).show();
            break;
        case CANCEL:
            // 用户取消支付，不提示
            break;
        case TAKEORDERFAIL:
            Toast.makeText(context, "purchase failed:" + param.message + PayManager.getInstance().getExtraParam(param.message), Toast.LENGTH_SHORT).show();
            break;
        case ORDERTIMEOUT:
            Toast.makeText(context, "purchase failed:" + param.message + PayManager.getInstance().getExtraParam(param.message), Toast.LENGTH_SHORT).show();
            break;
        case CLICK_TOO_OFTEN:
            // 短时间内连续计费
            Toast.makeText(context, "purchase too frequently ", Toast.LENGTH_SHORT).show();
            break;
        // Unreachable for the six listed codes; if it did throw, onResult would catch it.
        default:
            throw new RuntimeException("错误的计费结果状态码：" + param.result);
        }
    }
    
    
    /**
     * 计费回调，如果计费成功了则调用此回调
     */
    public abstract void onSuccess();
    


}
