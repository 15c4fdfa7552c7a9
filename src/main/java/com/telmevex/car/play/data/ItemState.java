/*
 * Tracks one weapon item for one AI agent at run time: how many uses remain and how much cooldown
 * is left.
 */
package com.telmevex.car.play.data;

public class ItemState {
    protected WeaponItem item;
    protected int count;
    protected long cooldown;

    public WeaponItem getItem() {
        return item;
    }

    /**
     * Clamps at zero, so a large dt cannot make the cooldown negative.
     */
    public void reduceCooldown(long dt) {
        cooldown = Math.max(0, cooldown - dt);
    }

    public void setItem(WeaponItem item) {
        this.item = item;
    }

    public int getType() {
        return item.getType();
    }

    /**
     * Restarts the full cooldown and takes one use. For example, with carry 2 and cooldown 3000,
     * one consume leaves count 1, and the item stays not ready until 3000 has been reduced away.
     */
    public void consume() {
        cooldown = item.getCooldown();
        count--;
    }

    public boolean isReady() {
        return count > 0 && cooldown <= 0;
    }

    /**
     * The item must be set first; the cooldown also restarts, so an item is not ready right after
     * a reset.
     */
    public void reset() {
        count = item.getCarry();
        cooldown = item.getCooldown();
    }
    
    final AiAgent agent;
    public ItemState(AiAgent agent) {
        this.agent = agent;
    }
}
