/*
 * Holds one Animation2, a time in seconds, and the loop, reverse and playing flags. setAnimation
 * and play set the starting point, and AnimationRegistry calls update each frame. update moves the
 * time by dt, wraps or clamps it at the ends, and poses the model at time divided by duration.
 */
package com.telmevex.woo3d.animation;

/**
 * Plays one clip at a time on its model: forwards or in reverse, once or looping. Time advances
 * only through update (the engine's frames); when a clip played once reaches its end the
 * controller stops and tells its listener.
 */
public class AnimationController {

	private Animation2 animation;
	private AnimationListener listener;
	private boolean loop;
	private boolean reverse;
	private boolean playing;
	/** Seconds into the clip. */
	private float time;

	public void setAnimation(Animation2 animation) {
		this.animation = animation;
		time = 0;
	}

	public Animation2 getAnimation() {
		return animation;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	/** Plays from the clip's start (its end, in reverse). */
	public void play() {
		time = reverse ? animation.getDuration() : 0;
		playing = true;
		// Poses the model at once so that the start frame shows before the next update;
		// setAnimation must have been called first.
		animation.apply(time / animation.getDuration());
	}

	public void stop() {
		playing = false;
	}

	/** Stops and goes back to the clip's start. */
	public void reset() {
		playing = false;
		time = 0;
	}

	/** Poses the model at fraction (0..1) of the clip. */
	public void seekTo(float fraction) {
		time = fraction * animation.getDuration();
		animation.apply(fraction);
	}

	/** Advances a playing clip by dt ms. */
	public void update(long dt) {
		if (!playing) {
			return;
		}
		float duration = animation.getDuration();
		// dt is in ms, so it is divided by 1000 to match time and duration, which are in seconds.
		time += (reverse ? -dt : dt) / 1000f;
		boolean ended = reverse ? time <= 0 : time >= duration;
		if (ended && loop) {
			// Looping keeps the overshoot: with a 2 s clip, a time of 2.1 s becomes 0.1 s, and in
			// reverse -0.1 s becomes 1.9 s.
			time = reverse ? time + duration : time - duration;
			ended = false;
		} else if (ended) {
			// A one-shot clip clamps to its last frame and stops before the listener is told, so a
			// play called from the listener is not undone.
			time = reverse ? 0 : duration;
			playing = false;
		}
		animation.apply(time / duration);
		if (ended && listener != null) {
			listener.onAnimationEnd(animation);
		}
	}
}
