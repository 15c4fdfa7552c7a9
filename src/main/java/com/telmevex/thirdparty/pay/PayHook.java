package com.telmevex.thirdparty.pay;

/**
 * 支付钩子
 */
public interface PayHook
{
}
