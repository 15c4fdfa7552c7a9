/*
 * Draws a pulsing red or yellow overlay over the whole screen when the entity's effect component
 * asks for one. render reads flashMode on every frame: mode 1 draws nothing, and modes 2 and 3
 * advance a shared timer and blit the matching texture's 128x64 top-left region stretched to the
 * screen, with alpha rising and falling. reset returns to mode 1 and restarts the timer.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.resource.Res;

public class FlashEffect {
    
    private Texture redFlashTexture;
    private Texture yellowFlashTexture;
    
    private int screenX;
    private int screenY;

    private EffectComponent effect;
    
    private int elapsed = 0;

    public FlashEffect(Entity entity) {
        redFlashTexture = Res.textures.load("preload/textures/eliminate_flash_red.png", true);
        yellowFlashTexture = Res.textures.load("preload/textures/eliminate_flash_yellow.png", true);
        
        effect = (EffectComponent)entity.getComponent(ComponentType.EFFECT);
        
        redFlashTexture.f(false);
        yellowFlashTexture.f(false);

        // Screen size is read once here and used as the blit destination size.
        screenX = entity.getContext().getScreen().getX();
        screenY = entity.getContext().getScreen().getY();
    }
    
    public void reset() {
        effect.flashMode = 1;
        elapsed = 0;
    }
    
    public void render(World world, FrameBuffer fb, long deltaTime) {
        switch(effect.flashMode) {
        case 1: // no flash
            break;
            
        case 2: { // red flash
            elapsed += deltaTime;
            if (elapsed > 1024) {
                elapsed = 0;
            }
            
            // Alpha rises and falls over about 1024 time units: elapsed 256 gives 127, 512 gives
            // 255, 768 gives 510 - 382 = 128 and 1024 gives 0.
            int a = (((elapsed * 2) * 255)/1024);
            if (elapsed > 512) {
                a = 255*2 - a;
            }
            
            fb.blit(redFlashTexture, 0, 0, 0, 0, 128, 64, screenX, screenY, a, false);
            
            break;
        }
            
        case 3: { // yellow flash
            elapsed += deltaTime;
            if (elapsed > 1024) {
                elapsed = 0;
            }
            
            int a = (((elapsed * 2) * 255)/1024);
            if (elapsed > 512) {
                a = 255*2 - a;
            }
            
            fb.blit(yellowFlashTexture, 0, 0, 0, 0, 128, 64, screenX, screenY, a, false);
        
            break;
        }

        // Any mode other than 1, 2 or 3 throws.
        default:
            throw new RuntimeException("倒计时特效错误" + effect.flashMode);
        }
    }
}
