/*
 * Runs a sequence of two-step popup animations over an array of views: each view plays popup_step1
 * and then popup_step2, and when step 2 ends the next view is made visible and starts step 1. A
 * fresh listener is created for every step, carrying the array, the view index and the step
 * number, and the chain stops after the last view.
 */
package com.telmevex.car.view2d.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pokegame.moto.R;

final class PopupListener implements Animation.AnimationListener {
	private View[] views;
	private final Activity activity;
	private int step;
	private int index;

	public PopupListener(View[] vs, int ix, int st, Activity activity) {
		this.activity = activity;
		this.views = vs;
		this.index = ix;
		this.step = st;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (this.step == 1) {
			// step1 -> step 2
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.popup_step2);
			anim.setAnimationListener(new PopupListener(views, index, 2, activity));
			views[index].startAnimation(anim);
		} else if (this.step == 2) {
			// step 2 -> next step 1
			if (index < views.length - 1) {
				Animation anim = AnimationUtils.loadAnimation(activity, R.anim.popup_step1);
				anim.setAnimationListener(new PopupListener(views, index + 1, 1, activity));
				views[index + 1].startAnimation(anim);
				views[index + 1].setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
