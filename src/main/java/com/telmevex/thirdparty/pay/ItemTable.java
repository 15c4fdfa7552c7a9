package com.telmevex.thirdparty.pay;

import android.util.SparseArray;

/**
 * 计费道具数据的配置表，计费时按道具索引从此表查询道具数据
 */
public abstract class ItemTable
{
    /** 道具信息，以道具索引为键 */
    public SparseArray items;
    
    protected ItemTable()
    {
        items = new SparseArray();
        // This runs from the base constructor, before subclass field initializers. Fields that
        // initItems reads are not yet set.
        initItems();
    }
    
    /**
     * 初始化道具数据
     */
    protected abstract void initItems();
    
    
    /**
     * 添加道具数据到表格
     * @param index 道具索引
     * @param item 道具数据
     */
    protected final void addItem(int index, PayItem2 item)
    {
        // This overwrites the item's own index. Adding to an index already present replaces the
        // earlier item.
        item.index = index;
        items.put(index, item);
    }
    
    
    /**
     * 根据索引获取道具数据
     * @param index 道具索引
     * @return PayItem2
     */
    public final PayItem2 getItem(int index)
    {
        return (PayItem2) items.get(index);
    }
}
