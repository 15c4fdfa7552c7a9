/*
 * Builds a fresh 60 ms scale from full size down to 90% about the view's centre. It repeats once
 * in reverse, so one press lasts about 120 ms and ends at full size again.
 */
package com.telmevex.gui.customview;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The press animation of the custom buttons: the view shrinks a little about its centre and comes
 * back.
 */
class ClickAnimations {

	static Animation createClickAnimation() {
		Animation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(60);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		return animation;
	}
}
