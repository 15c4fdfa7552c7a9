/*
 * Lays a trail of skidmark quads and exhaust puffs behind a car. The constructor adds 30 pooled
 * skidmarks and three exhaust clones to the world, and start arms the trail with a distance limit.
 * Each update takes a point 35 units back along the car's z axis and, once it has moved more than
 * 3 units, walks the path in 3-unit steps, placing a skidmark (active state only) and an exhaust
 * at each step while cycling through both pools. After the limit is passed, only exhausts are
 * placed until fadeTimer exceeds 30. The emitter then goes idle and hides the exhausts after a
 * 200-unit cooldown.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.util.CarUtil;
import com.telmevex.woo3d.resource.Res;

public class ExhaustEmitter {
    private SkidmarkEmitter[] skidmarks = new SkidmarkEmitter[30];
    private int skidmarkIndex;
    
    private SimpleVector lastPosition = null;
    /**
     * An int, so each float addition is truncated: at 10, a 2.7-unit move gives 12.
     */
    private int distance = 0;
    /**
     * A negative limit means the trail never fades.
     */
    private float phaseLimit = 500.0f;

    private final int stateIdle = 1;
    private final int stateActive = 2;
    private final int stateFading = 3;
    private int state = stateIdle;

    private final int skidmarkCount = 30;
    /**
     * Distance covered while fading, truncated to int like distance.
     */
    private int fadeTimer = 0;

    private final int exhaustCount = 3;
    private Object3D[] exhaustObjects = new Object3D[exhaustCount];
    private int exhaustIndex = 0;
    /**
     * Time left, once idle, before the exhausts are hidden.
     */
    private int cooldown = 0;
    
    private final int cooldownDuration = 200;
    
    private void placeExhaust(Object3D attached, SimpleVector place) {
        Object3D exhaustObject = exhaustObjects[exhaustIndex];
        exhaustObject.align(attached);
        
        SimpleVector direction = exhaustObject.getYAxis();
        SimpleVector axis = exhaustObject.getXAxis();

        // The puff sits one unit along its own x axis and half a unit back along y from the trail
        // point.
        direction.scalarMul(-0.5f);
        
        SimpleVector exhaustPlace = new SimpleVector(place);
        exhaustPlace.add(axis);
        exhaustPlace.add(direction);
        // translate is relative, so subtracting the current center makes the net move land the
        // center on the target.
        exhaustPlace.sub(exhaustObject.getTransformedCenter());
        
        exhaustObject.translate(exhaustPlace);
        exhaustObject.setVisibility(true);
        
        // The next call moves the next clone, so at most three puffs are visible and the oldest is
        // moved first.
        exhaustIndex = (exhaustIndex+1)%exhaustCount;
    }
    
    private void createExhausts(World world) {
        Object3D originExhaustObject = (Object3D) Res.objects.get("exhaust");
        for (int i=0; i<exhaustCount; i++) {
            exhaustObjects[i] = CarUtil.cloneWithTransform(originExhaustObject, true, false);
            Object3D exhaustObject = exhaustObjects[i];

            // i/2+1 gives texture suffix 1 for clones 0 and 1 and 2 for clone 2.
            exhaustObject.setTexture("exhaust0" + (i/2+1));
            exhaustObject.setVisibility(false);
            exhaustObject.setTransparency(255);
            
            world.addObject(exhaustObject);
        }
        
        exhaustIndex = 0;
    }
    
    private void hideExhausts() {
        for (int i=0; i<exhaustCount; i++) {
            Object3D exhaustObject = exhaustObjects[i];
            exhaustObject.setVisibility(false);
        }
    }

    public ExhaustEmitter(World world) {
        for (int i=0; i<skidmarkCount; i++) {
            skidmarks[i] = new SkidmarkEmitter();
            world.addObject(skidmarks[i].skidmarkObject);
        }
        
        createExhausts(world);
    }

    public void reset() {
        lastPosition = null;
        distance = 0;
        skidmarkIndex = 0;
        state = stateIdle;

        for (int i=0; i<skidmarkCount; i++) {
            skidmarks[i].skidmarkObject.setVisibility(false);
        }
        
        hideExhausts();
    }
    
    public void start(float limit) {
        state = stateActive;
        phaseLimit = limit;
        lastPosition = null;
        skidmarkIndex = 0;
        distance = 0;
    }


    /**
     * cooldown is not set here, so shown exhausts stay visible unless an earlier countdown is
     * still running or reset hides them.
     */
    public void stop() {
        state = stateIdle;
    }

    public void update(Object3D attached, long deltaTime) {
        if (state == stateIdle) {
            if (cooldown > 0) {
                cooldown -= deltaTime;
                if (cooldown <= 0) {
                    hideExhausts();
                }
            }
            return;
        }
        
        SimpleVector originPosition = attached.getZAxis();
        SimpleVector skidmarkPosition = attached.getTransformedCenter();

        // The trail point is 35 units back along the car's z axis from its center.
        originPosition.scalarMul(35f);
        skidmarkPosition.sub(originPosition);

        if (lastPosition != null) {
            SimpleVector difference = skidmarkPosition.calcSub(lastPosition);
            float differenceLength = difference.length();

            if (state == stateActive) {
                distance += differenceLength;
                // With a limit of 500 the trail fades once distance reaches 501.
                if (phaseLimit >= 0 && phaseLimit < distance) {
                    state = stateFading;
                    fadeTimer = 0;
                }
            } else {
                fadeTimer += differenceLength;
                // skidmarkCount doubles as the fade distance of 30.
                if (skidmarkCount < fadeTimer) {
                    state = stateIdle;
                    cooldown = cooldownDuration;
                }
            }

            // A 10-unit move gives a step of length 3, and the loop runs for 10, 7 and 4, placing
            // at 3, 6 and 9. The 1-unit rest is dropped because lastPosition jumps to the current
            // point.
            if (differenceLength > 3f) {
                difference.scalarMul(3f / differenceLength);

                SimpleVector location = new SimpleVector(lastPosition);

                while (differenceLength > 3f) {
                    location.add(difference);
                    if (state == stateActive) {
                        // Wheel 0 gives no sideways offset, so each mark sits on the trail point.
                        skidmarks[skidmarkIndex].place(0, attached, location);
                    }
                    
                    skidmarkIndex = (skidmarkIndex+1) % skidmarkCount;
                    differenceLength -= 3f;

                    placeExhaust(attached, location);
                }

                // Only moves over 3 units advance lastPosition; shorter ones leave it, so the next
                // call measures from the same point.
                lastPosition = skidmarkPosition;
            }
        } else {
            lastPosition = skidmarkPosition;
        }
    }
}
