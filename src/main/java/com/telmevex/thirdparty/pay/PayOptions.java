package com.telmevex.thirdparty.pay;

/**
 * 计费选项
 */
public class PayOptions
{
    /** 为true时在计费前调用准备回调 */
    public boolean success;
    
}
