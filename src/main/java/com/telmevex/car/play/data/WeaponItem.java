/*
 * Base for an item an NPC carries: its uses and cooldown come from setters, each subclass supplies
 * a numeric type code, and a reaction delay can be reported.
 */
package com.telmevex.car.play.data;

/**
 * An item an NPC carries: how many uses it starts with and the wait after each use, in ms.
 */
public abstract class WeaponItem {
    protected int carry;
    protected long cooldown;

    public void setCarry(int carry) {
        this.carry = carry;
    }

    public int getCarry() {
        return carry;
    }

    public void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }

    public long getCooldown() {
        return cooldown;
    }

    /**
     * The item type: 1 missile, 2 mine, 3 shield, 4 speed-up, 5 big, as Skill.create and ItemBag.
     */
    public abstract int getType();

    /**
     * The NPC's reaction time, in ms, between a rule holding and the item being used.
     */
    public float getDelay() {
        // The base returns 0. With that delay, the action fires in the same update its rule first
        // holds.
        return 0f;
    }

    /**
     * The rule this item belongs to, fixed at construction.
     */
    final AiRule rule;

    public WeaponItem(AiRule rule) {
        this.rule = rule;
    }
}
