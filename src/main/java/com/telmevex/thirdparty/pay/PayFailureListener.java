package com.telmevex.thirdparty.pay;

/**
 * 计费失败触发器
 */
public interface PayFailureListener
{
    /**
     * 支付失败触发方法
     * @param itemName 计费名称，由getItemName提供
     * @param item 具体的计费项，也就是计费信息
     * @param outcome 支付结果
     */
    void onFailure(String itemName, PayItem2 item, PayOutcome outcome);
}
