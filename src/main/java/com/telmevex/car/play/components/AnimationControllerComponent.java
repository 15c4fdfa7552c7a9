/*
 * Drives a car's animations through one animator taken from the scene. onAttach allocates an
 * animator slot and onDetach releases it, and init registers the four animations keyed by state.
 * Each update first eases steering toward the turn side shown by the previous state, which may
 * switch state to ERIGHT or ELEFT. updateState then either seeks the turn animation to the steer
 * fraction or, on entering ESTART or EWIN, plays that animation once or in a loop. init must run
 * before update, since every lookup reads the map it fills.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.animation.AnimationController;
import com.telmevex.woo3d.animation.AnimationListener;
import com.telmevex.woo3d.animation.AnimationRegistry;
import com.telmevex.woo3d.animation.Animation2;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.util.Logger;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

import java.util.HashMap;
import java.util.Map;

public class AnimationControllerComponent extends Component {

    AnimationController animator;
    private Object resources;
    /**
     * Maps each AnimationState to its Animation2 and is filled only by registerAnimation.
     */
    private Map animations = new HashMap();
    /**
     * Starting at EINVALID makes updateState hold the start animation at fraction 0 until setState
     * moves on.
     */
    AnimationState state = AnimationState.EINVALID;
    private AnimationState previousState = AnimationState.EIDLE;
    private int animationId = -1;
    private float steerAngle = 0;
    private float steerInput = 0;
    
    /**
     * The steer angle that corresponds to a turn animation at fraction 1; steerInput is an angle
     * divided by this value.
     */
    private final static float MAX_STEER_ANGLE = 0.9424778f;
    
    private Animation2 getAnimation(AnimationState animState) {
    	// A missing state is logged, then the check throws.
    	Animation2 animation = (Animation2) animations.get(animState);
        if (animation == null) {
            Logger.log("Animation, state = " + animState.toString());
        }
        AnimationManager.checkNotNull(animation);
        return animation;
    }
    
    private void updateSteer(float deltaTime) {
        boolean shouldUpdateSteer = true;
        
        // Steering is frozen while the start or win animation plays and before the race starts.
        if (AnimationState.ESTART == state || 
            AnimationState.EWIN   == state ||
            AnimationState.EINVALID == state) {
            shouldUpdateSteer = false;
        }
        
        if (shouldUpdateSteer) {
            steer(deltaTime);
        }
    }
    
    private void updateState() {
        if (AnimationState.ERIGHT == state || 
            AnimationState.ELEFT  == state) {
            // Turn states are re-seeked on every update because steerInput changes continuously;
            // the other states only act when they differ from previousState.
            seek(state, steerInput);
        } else if (state != previousState) {
            if (AnimationState.ESTART == state) {
                // When the start animation ends, the listener stops the animator and drops to
                // EIDLE, which has no animation, so nothing new plays until steering or setState
                // changes the state.
                animator.setListener(new AnimationListener() {
					
					@Override
					public void onAnimationEnd(Animation2 animation) {
						animator.stop();
		                state = AnimationState.EIDLE;
					}
				});
                playAnimation(state, false, false);
            } else if (AnimationState.EWIN == state) {
                playAnimation(state, true, false); 
            }
        }
        
        // EINVALID pins the start animation at its first frame.
        if (AnimationState.EINVALID == state) {
            seek(AnimationState.ESTART, 0.0f);
        }
        
        // steer reads this on the next update to learn which turn side, and at what fraction, is
        // on screen.
        previousState = state;
    }
    
    private void steer(float deltaTime) {
        int nextSide = 1;
        // Angle per unit of animation time, so a full turn takes the right-turn animation's
        // duration.
        float steerSpeed = MAX_STEER_ANGLE / getAnimation(AnimationState.ERIGHT).getDuration();

        // shownSide is -1 for right, 1 for left and 0 otherwise, so endAngle is the signed angle
        // currently displayed, or 0 when no turn is shown.
        int shownSide = 0;
        if (previousState == AnimationState.ERIGHT) {
            shownSide = -1;
        } else if (previousState == AnimationState.ELEFT) {
            shownSide = 1;
        }

        float endAngle = steerInput * shownSide * MAX_STEER_ANGLE;

        float speed = (steerAngle - endAngle) * 1000.0f / deltaTime;

        if (endAngle != steerAngle) {
            float direction;

            if (endAngle > steerAngle) {
                direction = -1;
            } else {
                direction = 1;
            }

            // Ratio of the wanted angular speed to the animation's speed. Above 1 it is softened
            // by its square root, and from 2.56 on it is capped at 1.6, which equals sqrt(2.56),
            // so the curve has no jump: a ratio of 2.25 gives 1.5.
            float factor = Math.abs(speed / steerSpeed);

            if (factor >= 2.56) {
                factor = 1.6f;
            } else if (factor > 1) {
                factor = (float)Math.sqrt(factor);
            } 
           
            // Turns the ratio into an angle step of ratio times steerSpeed times half the elapsed
            // seconds, never larger than the remaining gap, so the shown angle cannot overshoot
            // steerAngle.
            factor = factor * (steerSpeed * (deltaTime * 0.001f) * 0.5f);
            if (factor > (float)Math.abs(endAngle-steerAngle)) {
                factor = (float)Math.abs(endAngle-steerAngle);
            }

            // Moves the shown angle one step toward steerAngle. Example: left shown at input 0.2
            // gives endAngle 0.1885; with a target of -0.3 and a step of 0.05 the result is
            // 0.1385, which keeps ELEFT and sets steerInput to about 0.147.
            factor = direction * factor + endAngle;

            if (factor > 0) { // turn left
                nextSide= 1;
                state = AnimationState.ELEFT;
            } else if (factor < 0) { // turn right
                nextSide = -1;
                state = AnimationState.ERIGHT;
            } else {
                nextSide = shownSide;
            }

            // nextSide makes the value positive for either side, so steerInput is the unsigned
            // fraction of a full turn.
            steerInput = nextSide * factor / MAX_STEER_ANGLE;
            steerInput = clamp(steerInput);
        }
    }
    
    /**
     * Limits a fraction to 0..1; a negative input becomes 0.
     */
    private float clamp(float input) {
        if (input < 0) {
            input = 0;
        } else if (input > 1) {
            input = 1;
        }
        return input;
    }
    
    /**
     * Only the states that updateState, seek and steer look up get an animation; EIDLE has none.
     */
    private void registerAnimations() {
        //register all animations here
        registerAnimation(AnimationState.ESTART, "Start", 1);
        registerAnimation(AnimationState.ERIGHT, "Turn Right", 1);
        registerAnimation(AnimationState.ELEFT, "Turn Left", 1);
        registerAnimation(AnimationState.EWIN, "Win", 1);
    }
    
    @Override
    public ComponentType getType() {
        return ComponentType.ANIMATION_CONTROLLER;
    }

    public void update(float deltaTime) {
        updateSteer(deltaTime);
        updateState();
    }
    
    /**
     * Keeping the old state lets the next updateState see the change, which it needs before it
     * starts ESTART or EWIN.
     */
    public void setState(AnimationState stateInput) {
        previousState = state;
        state = stateInput;
    }
    
    /**
     * The animation is swapped only when it differs, then reset and positioned at the clamped
     * fraction without playing.
     */
    protected void seek(AnimationState state, float fraction) {
        float realFraction = clamp(fraction);
        if (animator.getAnimation() != getAnimation(state)) {
            animator.setAnimation(getAnimation(state));
        }
        
        animator.reset();
        animator.seekTo(realFraction);
    }

    /**
     * resources must already be set by init. A second call for the same state replaces the earlier
     * animation.
     */
    public void registerAnimation(AnimationState state, String animName, int transitionId) {
        AnimationManager.checkNotNull(resources);

        Animation2 animation = new Animation2(animName, resources, transitionId);
        AnimationManager.checkNotNull(animation);
        animations.put(state, animation);
        Logger.log("ComAnimatonController### registerAnimation, state[" + state.toString() + "] [" + animName + "]");
    }

    protected void playAnimation(AnimationState state, boolean loop, boolean reverse) {
        Animation2 animation = getAnimation(state);
        if (animation != null) {
            animator.setAnimation(animation);
            animator.setReverse(reverse);
            animator.setLoop(loop);
            animator.play();
        } else {
            Logger.log("Error: ComAnimationController. Not find Aniamtion for state" + state.toString());
        }
    }
    
    @Override
    protected void onAttach(Entity entity) {
        super.onAttach(entity);
        // The allocated id selects this component's animator from the scene root; onDetach hands
        // the id back.
        animationId = AnimationRegistry.allocate();
        animator = entity.getContext().getScene().getRoot().getAnimators().getAnimator(animationId);
    }
    
    public void init(Object resources) {
        this.resources = resources;
        registerAnimations();
    }
    
    public void setSteerAngle(float angle) {
        steerAngle = angle;
    }
    
    @Override
    public void reset() {
        state = AnimationState.EINVALID;
        previousState = AnimationState.EIDLE;
        steerAngle = 0;
        steerInput = 0; 
    }

    @Override
    public void onDetach() {
        AnimationRegistry.release(animationId);
    }

}
