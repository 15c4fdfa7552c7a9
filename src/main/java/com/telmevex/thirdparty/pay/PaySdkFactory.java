/*
 * Builds the PayManager subclass for the chosen payment SDK when PayManager.init runs, and handles
 * exit for SDKs that need it. The default exit does nothing and never invokes the callback.
 */
package com.telmevex.thirdparty.pay;

import android.app.Activity;

/**
 * 创建相关计费操作的工厂。
 */
public abstract class PaySdkFactory
{
    /**
     * 创建一个PayManager，用来实现具体的计费相关操作
     */
    public abstract PayManager createManager(Activity activity);
    
    /**
     * 做退出操作，只有部分SDK需要
     */
    public void exit(Activity activity, ExitCallback callback)
    {
    }
    
    /**
     * 计费sdk列表。
     */
    public enum PaySdkType
    {
        NONE,
        FREE,
        COOEE,
        MM,
        LianTong,
        AUTO,
        COOEE_MM_LIANTONG_AUTO,
        LEDOU,
        COOL_PAY,
        DUOKU,
        MDO,
        GAME_BASE,
        DIAN_XIN,
        SIKAI,
        ALI,
        ALI_MM_LIANTONG,
        PAYPAL,
        NINEGAME,
        MIFEI
    }
}
