/*
 * Item type 5, holding a mode and a behind time that are set through setters.
 */
package com.telmevex.car.play.data;

public class BigItem extends WeaponItem {
    protected int mode;
    protected long behindTime;

    public BigItem(AiRule rule) {
        super(rule);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBehindTime(long behindTime) {
        this.behindTime = behindTime;
    }

    @Override
    public int getType() {
        return 5;
    }
}
