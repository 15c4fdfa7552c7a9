/*
 * ImageButton that sizes itself with ImageView2's screen-fitting helpers and delivers clicks only
 * after a press animation. setOnClickListener keeps the listener in a field and does not pass it
 * to the base class. Each ACTION_UP starts the animation, and ClickAnimationListener posts the
 * click when it ends.
 */
package com.telmevex.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

public class ImageButton2 extends ImageButton {
	private ScaleType scaleType;
	private Animation animation;
	View.OnClickListener clickListener;
	
	public ImageButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Saved before applyScaleMatrix switches the view to MATRIX; after that switch,
		// getScaleType would no longer return the XML value.
		scaleType = getScaleType();
		animation = ClickAnimations.createClickAnimation();
	}
	
	public void playClickAnimation() {
		// The one shared animation gets a fresh listener on each press, which replaces the
		// previous one.
		animation.setAnimationListener(new ClickAnimationListener(this));
		startAnimation(animation);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Must run first, because getFittedWidth and getFittedHeight read the measured size for
		// fill-parent.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = ImageView2.getFittedWidth(this);
		int height = ImageView2.getFittedHeight(this);
		ImageView2.applyScaleMatrix(this, width, height, scaleType);
		setMeasuredDimension(width, height);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			playClickAnimation();
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
}
