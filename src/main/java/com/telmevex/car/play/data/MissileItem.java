/*
 * Item type 1, a missile, with no settings beyond those of WeaponItem.
 */
package com.telmevex.car.play.data;

public class MissileItem extends WeaponItem {
    public MissileItem(AiRule rule) {
        super(rule);
    }

    @Override
    public int getType() {
        return 1;
    }
}
