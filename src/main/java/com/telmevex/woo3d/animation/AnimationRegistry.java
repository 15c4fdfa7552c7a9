/*
 * A static BitSet hands out the lowest free slot number across all instances. Each instance maps
 * slot numbers to AnimationControllers that it makes on first request, and update advances them
 * all.
 */
package com.telmevex.woo3d.animation;

import java.util.BitSet;
import java.util.HashMap;

/**
 * Animator slots: allocate gives a free slot number, release frees it. An instance holds the
 * animators of one scene (or one view) by slot and advances them each frame.
 */
public class AnimationRegistry {

	/**
	 * Shared by every registry and touched only by the synchronized static methods, so two threads
	 * never get the same slot.
	 */
	private static final BitSet slots = new BitSet();

	private final HashMap<Integer, AnimationController> animators = new HashMap<Integer, AnimationController>();

	public static synchronized int allocate() {
		// Example: with slots 0 and 2 taken, 1 is returned, so released slots are reused first.
		int slot = slots.nextClearBit(0);
		slots.set(slot);
		return slot;
	}

	public static synchronized void release(int slot) {
		slots.clear(slot);
	}

	/** The animator of that slot, made when first asked for. */
	public AnimationController getAnimator(int slot) {
		AnimationController animator = animators.get(slot);
		if (animator == null) {
			animator = new AnimationController();
			animators.put(slot, animator);
		}
		return animator;
	}

	/** Advances every animator by dt ms. */
	public void update(long dt) {
		for (AnimationController animator : animators.values()) {
			animator.update(dt);
		}
	}
}
