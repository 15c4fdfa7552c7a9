/*
 * Keeps pools of gold pickups for one stretch of track of the given width and length: 50 small
 * golds and 10 bonus golds, created hidden, plus one line of 15. All of them report hits to one
 * collision listener and hang from a single dummy parent. update fills the region: it places the
 * line at a random side and quarter mark, scatters small golds over a grid by chance, and may
 * reveal one bonus. A pooled gold counts as free while its model is invisible. translate moves the
 * whole region through the parent and tracks the total offset, while reset and release restore or
 * tear down the pools.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.context.SceneContextHolder;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.util.Logger;

import java.util.Random;

public class GoldRegion
implements SceneContextHolder {
    /**
     * Dummy parent of every pooled model and of the gold line root; moving it moves the whole
     * region.
     */
    private Object3D parent = Object3D.createDummyObj();
    private GoldItem[] smallGolds;
    private GoldItem[] bonusGolds;
    private GoldGroup[] goldLines;
    private GoldItem activeBonus = null;
    private float width;
    private float length;
    private CollisionListener collisionListener;
    private SceneContext context;
    /**
     * Running total of all translate calls, so callers can locate the region.
     */
    private SimpleVector offset = new SimpleVector();
    private Random random;
    private int bonusValue;
    /**
     * Static, so setGoldChance on one region changes bonus odds for every region.
     */
    private static int goldChance;

    public GoldRegion(SceneContext context, CollisionListener collisionListener, float width, float length) {
        Logger.log("create gold region, width: " + width);
        Logger.log("create gold region, len: " + length);
        this.width = width;
        this.length = length;
        this.random = new Random();
        this.context = context;
        this.collisionListener = collisionListener;
        // A region needs its collision listener.
        AnimationManager.checkNotNull(this.collisionListener);
        this.createGoldLines();
        this.createSmallGolds();
        this.createBonusGolds();
    }

    /**
     * updateRoot runs before translate, and values and items are reset before the line is scaled
     * and its active count set.
     */
    private void placeGoldLine(int index, float x, float y, float z, int value, int count, float scale) {
        this.goldLines[index].updateRoot();
        this.goldLines[index].translate(x, y, z);
        this.goldLines[index].setAllValues(value);
        this.goldLines[index].resetAll();
        this.goldLines[index].setScale(scale);
        this.goldLines[index].setActiveCount(count, true);
        Logger.log("gold line gold pos: " + this.goldLines[index].getItems()[0].getModel().getTransformedCenter());
    }

    private void createBonusGolds() {
        // Ten bonus items, hidden and collidable, reporting to the shared listener. Each is valued
        // at 1000 until spawnBonus sets bonusValue.
        this.bonusGolds = new GoldItem[10];
        int index = 0;
        while (index < 10) {
            this.bonusGolds[index] = GoldItem.create(1.0f, 1000);
            this.bonusGolds[index].getModel().setVisibility(false);
            this.getContext().getWorld().addObject(this.bonusGolds[index].getModel());
            this.bonusGolds[index].getModel().setCollisionMode(1);
            this.bonusGolds[index].getModel().addCollisionListener(this.collisionListener);
            this.bonusGolds[index].getModel().addParent(this.parent);
            ++index;
        }
    }

    private void createSmallGolds() {
        this.smallGolds = new GoldItem[50];
        int index = 0;
        while (index < 50) {
            // Pool of 50 small golds made the same way with value 100; genSmallGolds rescales and
            // revalues each one when placing it.
            this.smallGolds[index] = GoldItem.create(1.0f, 100);
            this.smallGolds[index].getModel().setVisibility(false);
            this.getContext().getWorld().addObject(this.smallGolds[index].getModel());
            this.smallGolds[index].getModel().setCollisionMode(1);
            this.smallGolds[index].getModel().addCollisionListener(this.collisionListener);
            this.smallGolds[index].getModel().addParent(this.parent);
            ++index;
        }
    }

    private void createGoldLines() {
        this.goldLines = new GoldGroup[1];
        int index = 0;
        while (index < 1) {
            // One gold line of 15 items, taken out of the world and made non-collidable, then
            // wired to the shared listener with collision id 1.
            GoldGroup goldGroup = new GoldGroup(15, 1.0f, 80.0f, 100);
            goldGroup.setCollidable(false);
            goldGroup.removeFromWorld(this.getContext().getWorld());
    		goldGroup.setListener(this.collisionListener);
            goldGroup.setCollisionId(1);
            this.goldLines[index] = goldGroup;
            this.goldLines[index].getRoot().addParent(this.parent);
            ++index;
        }
    }

    private void spawnBonus() {
        // Spawns only when no bonus is active and a roll in 1..100 is below goldChance; e.g.
        // goldChance 30 passes on rolls 1 to 29, 29 in 100.
        if (this.activeBonus != null || this.random.nextInt(100) + 1 >= goldChance) return;
        this.activeBonus = this.findFreeBonus();
        this.activeBonus.getModel().setVisibility(true);
        this.activeBonus.setScale(40.0f);
        this.activeBonus.setValue(this.bonusValue);
        this.activeBonus.getModel().translate(0.0f, 0.0f, 0.0f);
    }
    
    private void genGoldLine() {
    	Logger.log("gen gold line 1");
    	Logger.log("gen gold line 2");
        int sign = this.random.nextBoolean() ? -1 : 1;
        // nextInt(1) is always 0, so x is -50 or 50.
        int x = sign * 50 * (this.random.nextInt(1) + 1);
        // z picks one of three quarter marks; for length 1800 that is 0, 450 or 900.
        this.placeGoldLine(0, x, 0.0f, this.length / 4.0f * this.random.nextInt(3), 1000, 15, 7.0f);
    }

    private void genSmallGolds() {
    	// Grid rows are every 150 along z and columns every 50 across; e.g. width 400 gives
    	// columns -150 to 150, seven per row.
    	for (int z = 0; z < this.length; z = (int)((float)z + 150.0f)) {
            for (int x = (int)(-this.width / 2.0f + 50.0f); x < this.width / 2.0f - 30.0f; x = (int)((float)x + 50.0f)) {
                float scale;
                int roll = this.random.nextInt(100) + 1;
                // Only rolls 1..49 place a gold, so roughly half the cells get one.
                if (roll >= 50) continue;
                GoldItem goldItem = this.findFreeSmallGold();
                if (goldItem == null) {
                    // When the pool runs out, generation stops for the rest of the grid, not just
                    // this row.
                    return;
                }
                goldItem.getModel().setVisibility(true);
                goldItem.translate(x, 0, z);
                // integer division: the scale grows in whole steps
                float rollScale = roll / 7;
                scale = rollScale;
                // Rolls 1..34 end up at 4, 35..41 give 5, 42..48 give 6 and 49 gives 7, so a value
                // runs from 400 to 700.
                if (rollScale < 4.0f) {
                    scale = 4.0f;
                }
                goldItem.setScale(scale);
                goldItem.setValue((int)((float)100 * scale));
            }
        }
    }

    /**
     * Returns the first bonus whose model's getVisibility() is false, or null if none.
     */
    private GoldItem findFreeBonus() {
        GoldItem found = null;
        int index = 0;
        while (index < this.bonusGolds.length) {
            if (!this.bonusGolds[index].getModel().getVisibility()) {
                return this.bonusGolds[index];
            }
            ++index;
        }
        return found;
    }

    /**
     * Placing a gold makes it visible, so it stays taken until something hides it; returns null
     * when all 50 are visible.
     */
    private GoldItem findFreeSmallGold() {
        GoldItem found = null;
        int index = 0;
        while (index < this.smallGolds.length) {
            if (!this.smallGolds[index].getModel().getVisibility()) {
                return this.smallGolds[index];
            }
            ++index;
        }
        return found;
    }

    /**
     * Tears down the gold line and the 50 small golds with the shared listener, then clears the
     * parent reference.
     */
    public void release() {
        int index;
        index = 0;
        while (index < 1) {
            this.goldLines[index].destroy(this.getContext().getWorld(), this.collisionListener);
            ++index;
        }
        index = 0;
        while (index < 50) {
            this.smallGolds[index].detach(this.getContext().getWorld(), this.collisionListener);
            ++index;
        }
        this.parent = null;
    }

    public void translate(float x, float y, float z) {
        this.parent.translate(x, y, z);
        // e.g. two translate(0, 0, 1800) calls leave offset z at 3600.
        this.offset.set(this.offset.x + x, this.offset.y + y, this.offset.z + z);
    }

    public void setGoldChance(int chance) {
        goldChance = chance;
    }

    @Override
    public void attach(SceneContext c) {
        this.context = c;
    }

    /**
     * Each call places the gold line, scatters small golds and may spawn a bonus, in that order.
     */
    public void update() {
        this.genGoldLine();
        this.genSmallGolds();
        this.spawnBonus();
    }

    /**
     * Sets the value given to the next spawned bonus.
     */
    public void setBonusValue(int value) {
        // Until this is called the field is 0, so a bonus spawned before then gets value 0.
        this.bonusValue = value;
    }

    public GoldItem getActiveBonus() {
        return this.activeBonus;
    }

    public SceneContext getContext() {
        return this.context;
    }

    public GoldGroup getGoldLine() {
        return this.goldLines[0];
    }

    public GoldItem[] getSmallGolds() {
        return this.smallGolds;
    }

    public SimpleVector getOffset() {
        return this.offset;
    }

    /**
     * Resets every small and bonus gold and clears the active bonus so that spawnBonus can fire
     * again; the gold line is left as it is.
     */
    public void reset() {
    	int index = 0;
        while (index < 50) {
            this.smallGolds[index].reset();
            ++index;
        }
        index = 0;
        while (index < 10) {
            this.bonusGolds[index].reset();
            ++index;
        }
        this.activeBonus = null;
    }
}
