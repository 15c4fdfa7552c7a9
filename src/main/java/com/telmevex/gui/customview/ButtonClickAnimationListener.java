/*
 * Runs a RelativeButton's click listener when its press animation ends, handing the call to
 * ButtonClickPostRunnable on the view's queue. If no listener is set, nothing is posted.
 */
package com.telmevex.gui.customview;

import android.view.animation.Animation;

class ButtonClickAnimationListener implements Animation.AnimationListener {
	final RelativeButton button;
	
	ButtonClickAnimationListener(RelativeButton button) {
		this.button = button;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (button.clickListener != null) {
			// Do not execute click event until current execution is done
			button.post(new ButtonClickPostRunnable(this));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
