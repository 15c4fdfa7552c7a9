/*
 * Runs an ImageButton2's click listener after its press animation ends, by posting
 * ClickPostRunnable to the view. When no listener is set, the end of the animation does nothing.
 */
package com.telmevex.gui.customview;

import android.view.animation.Animation;

class ClickAnimationListener implements Animation.AnimationListener {
	final ImageButton2 button;
	
	ClickAnimationListener(ImageButton2 button) {
		this.button = button;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (button.clickListener != null) {
			button.post(new ClickPostRunnable(this));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
