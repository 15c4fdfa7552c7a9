/*
 * Wraps an item bag and a cooldown tracker built from it and the skill component, and answers
 * whether an item type is unlocked or usable.
 */
package com.telmevex.car.play.components;

import com.telmevex.car.play.data.ItemBag;
import com.telmevex.car.play.missile.SkillCooldowns;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * setup must run before any other method, since inventory and cooldowns stay null until then.
 */
public class ItemComponent extends Component {
    
    private ItemBag inventory;
    private SkillCooldowns cooldowns;
    
    @Override
    public ComponentType getType() {
        return ComponentType.ITEM;
    }
    
    public void addItems(int itemType, int itemCount) {
        inventory.addAmount(itemType, itemCount);
    }
    
    public void setup(ItemBag inventory, SkillComponent skillComponent) {
        this.inventory = inventory;
        // A fresh SkillCooldowns is built on each call, so calling setup again drops the cooldown
        // state held so far.
        this.cooldowns = new SkillCooldowns(inventory, skillComponent);
    }
    
    public boolean isUsable(int itemType) {
        // Usable needs the item to be active and either in stock or off cooldown: active with
        // amount 0 and a ready cooldown gives true.
        return inventory.isItemActive(itemType) && (inventory.getAmount(itemType) > 0 || cooldowns.isReady(itemType));
    }
    
    public boolean isUnlocked(int itemType) {
        return inventory.isItemActive(itemType);
    }
    
    public SkillCooldowns getCooldowns() {
        return cooldowns;
    }
    
    public ItemBag getInventory() {
        return inventory;
    }
}
