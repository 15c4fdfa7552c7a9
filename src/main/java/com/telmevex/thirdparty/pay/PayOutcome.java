package com.telmevex.thirdparty.pay;

/**
 * 计费执行结果
 */
public class PayOutcome
{
    /** 计费结果消息内容 */
    public String message;
    
    /**  计费结果状态码 */
    public PayResult.Result result;
    
}
