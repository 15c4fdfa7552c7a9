package com.telmevex.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

/**
 * The RelativeButton is a RelativeLayout that plays a press animation when
 * touched. The click listener is not called until the press animation has
 * completed. When the animation is turned off or the view is disabled, the
 * click listener is called without the animation.
 */
public class RelativeButton extends RelativeLayout2 {
	private Animation animation = ClickAnimations.createClickAnimation();
	/**
	 * Package-visible so the animation listener and the runnables can call it.
	 */
	View.OnClickListener clickListener;
	/**
	 * On by default. setAnimateOnClick turns the press animation off.
	 */
	private boolean animateOnClick = true; 
	
	public RelativeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RelativeButton(Context context) {
		super(context);
	}

	public void playClickAnimation() {
		if (animateOnClick && isEnabled()) {
			// The shared animation gets a fresh listener each time, replacing the previous one.
			animation.setAnimationListener(new ButtonClickAnimationListener(this));
			startAnimation(animation);
		} else {
			// Do not play press animation
			if (clickListener != null) {
				// Do not start until current execution sequence is done
				post(new ClickRunnable(this));
			}
		}
	}
	
	/**
	 * When false, a touch skips the animation and posts the click straight away.
	 */
	public void setAnimateOnClick(boolean enable) {
		animateOnClick = enable;
	}
	
	/**
	 * Only lifting the finger starts the animation or posted click; super still handles every event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			playClickAnimation();
		}
		return super.onTouchEvent(event);
	}
}
