package com.telmevex.thirdparty.pay;

/**
 * 计费名字的接口
 */
public interface ItemNameProvider
{
    /**
     * 取得计费点的名字。
     * 
     * @param item 计费产品信息
     * @return 计费点的名字
     */
    public String getItemName(PayItem2 item);
}
