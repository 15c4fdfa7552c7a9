/*
 * Re-arms a view after its one-shot flash: when the listened animation ends, the view's animation
 * is cleared and replaced by the task_instruction_flash animation loaded through the activity.
 * GameHelper.startFlashAnimation attaches one listener per view.
 */
package com.telmevex.car.view2d.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pokegame.moto.R;

final class FlashListener implements Animation.AnimationListener {
	private View view;
	private final Activity activity;

	public FlashListener(View v, Activity activity) {
		this.activity = activity;
		this.view = v;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(
				activity,
				R.anim.task_instruction_flash);
		view.setAnimation(anim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
