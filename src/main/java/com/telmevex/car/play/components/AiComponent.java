/*
 * Schedules one missile launch per target assignment. setTarget stores the target and a random
 * delay, and update, given the elapsed time, counts that delay down, then sends a missile request
 * naming the target and this component's entity as attacker. The enabled flag is only stored and
 * returned; update does not check it.
 */
package com.telmevex.car.play.components;

import com.telmevex.car.play.missile.MissileConfig;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

import java.util.Random;

public class AiComponent extends Component {

    private int target  = -1;
    private int delay   = -1;
    private boolean enabled = false;    
    
    private static final Random random = new Random(System.currentTimeMillis());
        
    @Override
    public ComponentType getType() {
        return ComponentType.AI;
    }
    
    public void setTarget(int playerIndex) {
        target = playerIndex;
        // The delay is drawn from 0 to 3999, so a delay of 0 fires on the next update call.
        delay = random.nextInt(4000);
    }
    
    public void update(long deltaTime) {
        if (delay >= 0 && target != -1) {
            delay -= deltaTime;
            if (delay <= 0) {
                MissileConfig config = new MissileConfig();
                config.index = target;
                config.attacker = getEntity();
                GameLauncher.sendGameRequest(config);
                // Clearing the target stops further launches until setTarget is called again, even
                // though delay is left at or below zero.
                target = -1;
            }
        }
    }    
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public boolean getEnabled() {
        return enabled;
    }
    
    @Override
    public void reset() {
        target = -1;
        delay  = -1;
    }
}
