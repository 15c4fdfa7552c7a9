package com.telmevex.thirdparty.pay;

/**
 * 退出接口回调
 */
public interface ExitCallback
{
    /**
     * 退出时执行的回调
     */
    public void onExit();
}
