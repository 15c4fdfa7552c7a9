/*
 * Holds one map asset group: public name, path, type and MapEntry items, plus private numeric
 * settings and twelve flags behind accessors. Layer, order, mode, limit and group can be set here
 * but are never read in this class.
 */
package com.telmevex.car.view2d.init2d;

public class MapAssets {

    public String name;
    /**
     * Each MapEntry keeps a final reference to the MapAssets it was created with.
     */
    public MapEntry[] items;
    public String path;
    public int type;
    private int layer;
    private float offset;
    private float speed;
    private float height;
    private int count;
    private int total;
    private int index;
    private int rate;
    private int delay;
    private int step;
    private int hits;
    private int order;
    private int mode;
    /**
     * Fixed at twelve entries, all false until setFlag changes them.
     */
    private boolean[] flags = new boolean[12];
    private int limit;
    private int group;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    /**
     * Indexes outside 0..11 are ignored with no error.
     */
    public void setFlag(int index, boolean flag) {
        if (index >= 0 && index < flags.length)
            this.flags[index] = flag;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getStep() {
        return step;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getHits() {
        return hits;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns a copy, so changing the returned array does not alter this object's flags.
     */
    public boolean[] getFlags() {
        return flags.clone();
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setGroup(int group) {
        this.group = group;
    }
}
