/*
 * Item type 3, a shield, with no settings beyond those of WeaponItem.
 */
package com.telmevex.car.play.data;

public class ShieldItem extends WeaponItem {
    public ShieldItem(AiRule rule) {
        super(rule);
    }

    @Override
    public int getType() {
        return 3;
    }
}
