/*
 * Holds up to eight buffs in fixed slots. applyBuff refreshes an existing buff of the same type or
 * attaches the new one to the entity in the first free slot. update lowers each buff's remaining
 * time by the elapsed time, lets it update, then detaches and frees it once its time runs out.
 * reset detaches all of them without ticking them.
 */
package com.telmevex.car.play.components;

import com.telmevex.car.play.buff.Buff;
import com.telmevex.car.play.buff.Buff.BuffType;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

public final class BuffComponent extends Component {
    private int buffCount;
    private Buff[] buffs;
    
    public BuffComponent() {
        this.buffCount = 0;
        buffs = new Buff[8];
    }
    
    private void addBuff(Buff buff) {
        for (int k=0; k<8; k++) {
            if (buffs[k] == null) {
                buffs[k] = buff;
                buffs[k].attach(getEntity());
                buffCount++;
                return;
            }
        }
        
        // Thrown when all eight slots are in use; applyBuff reaches this only for a type not
        // already held.
        throw new RuntimeException("buff超出数量上限, 当前上限：8");
    }
    
    public Buff findBuff(BuffType type) {
        for (int k=0; k<8; k++) {
            if (buffs[k] != null && buffs[k].getType() == type) {
                return buffs[k];
            }
        }
        
        return null;
    }
    
    @Override
    public ComponentType getType() {
        return ComponentType.BUFF;
    }
    
    public void update(long deltaTime){
        if (buffCount > 0){
            for (int k=0; k<8; k++) {
                if (buffs[k] == null) continue;
                
                Buff loopBuff = buffs[k];
                // remaining is lowered before update runs, so a buff gets one last update in the
                // call that removes it, and update may still change remaining before the check
                // below.
                loopBuff.remaining -= deltaTime;
                loopBuff.update(deltaTime);
                
                if (buffs[k].remaining <= 0) {
                    buffs[k].remaining = 0;
                    buffs[k].detach(getEntity());
                    buffs[k] = null;
                    buffCount--;
                }
            }
        }
    }
    
    public void applyBuff(Buff buff) {
        Buff savedBuff = findBuff(buff.getType());
        if (savedBuff == null) {
            addBuff(buff);
        } else {
            // The held buff keeps its slot and its attachment; refresh alone decides how the new
            // buff's values are merged.
            savedBuff.refresh(buff);
        }
    }
    
    public boolean hasBuff(BuffType type) {
        boolean has = false;
        for (int k=0; k<8; k++) {
            if (buffs[k] == null) continue;
            if (buffs[k].getType() != type) continue;
            
            has = true;
            break;
        }
        
        return has;
    }
    
    @Override
    public void reset() {
        for (int k=0; k<8; k++) {
            if (buffs[k] == null) continue;
                
            buffs[k].detach(getEntity());
            buffs[k] = null;
        }
            
        buffCount = 0;
    }
}
