package com.telmevex.thirdparty.pay;

/**
 * 计费成功触发器
 */
public interface PaySuccessListener
{
    /**
     * 支付成功触发方法
     * @param itemName 计费名称，由getItemName提供
     * @param item 具体的计费项，也就是计费信息
     */
    void onSuccess(String itemName, PayItem2 item);
}
