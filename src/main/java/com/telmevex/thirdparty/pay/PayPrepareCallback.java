/*
 * Hook that payInternal runs before a payment when PayOptions.success is true.
 */
package com.telmevex.thirdparty.pay;

/**
 * 计费前的准备回调
 */
public abstract class PayPrepareCallback
{
    
    public abstract void onPrepare();
    
}
