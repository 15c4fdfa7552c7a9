/*
 * Keeps the x of the last ACTION_DOWN, recorded in both the intercept path and the layout's own
 * touch path, and compares later x values with it against the platform's scaled touch slop. A long
 * enough move makes the layout intercept, so the rest of the gesture comes to onTouchEvent. That
 * method reports the direction on ACTION_UP and passes a cancel on to RelativeLayout so that no
 * click fires.
 */
package com.telmevex.car.view2d.selectmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports a sideways swipe to its OnMapChangeListener: a swipe to the left
 * shows the next map (1), one to the right the previous map (0). A tap still reaches the
 * children, or the layout's own click.
 */
public class MyRelativeLayout extends RelativeLayout {
	private OnMapChangeListener listener;
	private float downX;

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMapChangeListener(OnMapChangeListener listener) {
		this.listener = listener;
	}

	private boolean isSwipe(MotionEvent ev) {
		return Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Takes the touch from a child once the finger has moved sideways further than a tap would.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && isSwipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && isSwipe(ev)) {
			if (listener != null) {
				// Example: down at 300 and up at 100 gives 1; up at 500 gives 0.
				listener.onMapChanged(ev.getX() < downX ? 1 : 0);
			}
			// A swipe is no click.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		super.onTouchEvent(ev);
		// Returning true keeps the gesture coming here even when no child took the down.
		return true;
	}
}
