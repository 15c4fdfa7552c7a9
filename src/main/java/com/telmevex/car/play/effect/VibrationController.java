/*
 * Buzzes the device for 100 ms when the car is hit on its left or right side, but only while the
 * game's music setting is on. update checks the collision flags each frame, and startVibration
 * lets only one pulse be pending at a time through the volatile flag. The pulse runs on a
 * two-thread pool, and its task clears the flag; release shuts the pool down.
 */
package com.telmevex.car.play.effect;

import android.content.Context;
import android.os.Vibrator;

import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.view2d.init2d.GameDataManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VibrationController {
    
    private ThreadPoolExecutor executor;

    private Runnable pulseTask;
    
    Vibrator vibrator;
    volatile boolean vibrating;
    
    private CollisionComponent component;
    
    public VibrationController(CollisionComponent collisionComponent, Context context) {
        component = collisionComponent;
        
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrating = false;
        
        // Up to three tasks may wait, but the flag keeps at most one submitted at once.
        ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(3);
        executor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, queue);
        
        pulseTask = new Runnable() {
            public void run() {
                vibrator.cancel();
                vibrator.vibrate(100);
                // Clearing the flag after vibrate lets the next side collision schedule another
                // pulse.
                vibrating = false;
            }
        };
    }
    
    private void startVibration() {
        if (vibrating) return;
        vibrating = true;
        executor.execute(pulseTask);
    }
    
    public void release() {
        executor.shutdown();
    }
    
    public void update(long deltaTime) {
        if (! GameDataManager.getInstance().musicOn) return;
        if (component.collidedLeft || component.collidedRight) {
            startVibration();
        }
    }
}
