/*
 * AnimationController calls this from its update, after the final pose has been applied.
 */
package com.telmevex.woo3d.animation;

public interface AnimationListener {
	/** A clip played without looping has reached its end. */
	void onAnimationEnd(Animation2 animation);
}
