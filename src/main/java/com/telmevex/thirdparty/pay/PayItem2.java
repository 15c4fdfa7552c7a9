/*
 * Plain mutable record for one purchasable item, filled through the full constructor or field by
 * field. Its defaults mark an unset item: multiplier is 1 and index is -1, and ItemTable.addItem
 * replaces the index when it stores the item.
 */
package com.telmevex.thirdparty.pay;

/**
 * 计费点。
 */
public class PayItem2 {

    /**
     * 商品名称
     */
    public String name = null;

    /**
     * 产品id
     */
    public String productId = null;

    /**
     * 价格
     */
    public int price = 0;

    /**
     * 商品数量
     */
    public int count = 0;

    /**
     * 支付类型
     */
    public int payType = 0;

    /**
     * 货币倍数
     */
    public int multiplier = 1;

    public int flags = 0;

    public String description = null;

    /**
     * 道具在道具表里的索引
     */
    public int index = -1;

    public PayItem2() {
        super();
    }

    public PayItem2(String name, String productId, int price, int count, int payType,
                   int multiplier, int flags, String description, int index) {
        super();
        this.name = name;
        this.productId = productId;
        this.price = price;
        this.count = count;
        this.payType = payType;
        this.multiplier = multiplier;
        this.flags = flags;
        this.description = description;
        this.index = index;
    }

    /**
     * Copies field by field and shares the strings, which is harmless because String is immutable.
     */
    public PayItem2 copy() {
        PayItem2 other = new PayItem2();

        other.name = name;
        other.productId = productId;
        other.price = price;
        other.count = count;
        other.payType = payType;
        other.multiplier = multiplier;
        other.flags = flags;
        other.description = description;
        other.index = index;

        return other;
    }

    @Override
    public Object clone() {
        // Returns copy() rather than calling Object.clone, so no CloneNotSupportedException is
        // thrown even though the class does not implement Cloneable.
        return copy();
    }
}
