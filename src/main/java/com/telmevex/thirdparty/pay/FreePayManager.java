/*
 * Completes every payment at once as a success, with no external SDK: doPay builds a SUCCESS
 * outcome and hands it to onPayFinished, which runs the callbacks and listeners and starts the
 * cooldown. exit does nothing.
 */
package com.telmevex.thirdparty.pay;

import android.app.Activity;

/**
 * 免费
 */
public class FreePayManager extends PayManager
{
    public FreePayManager(Activity activity)
    {
        super(activity);
    }
    
    @Override
    public PaySdkFactory.PaySdkType getType()
    {
        return PaySdkFactory.PaySdkType.FREE;
    }
    
    @Override
    protected void doPay(Activity activity, String itemName, PayItem2 item, PayOptions options, PayResult outcome)
    {
        PayOutcome param = new PayOutcome();
        param.result =  PayResult.Result.SUCCESS;
        onPayFinished(itemName, item,options, param,outcome);
        return;
    }

    @Override
    protected void exit(Activity activity)
    {
        return;
    }
}
