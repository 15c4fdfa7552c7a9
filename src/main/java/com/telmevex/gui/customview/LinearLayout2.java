package com.telmevex.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayout2 extends LinearLayout {
	
	public LinearLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// The child's XML margins are scaled once, when its params are inflated.
		LayoutParams layoutParams = super.generateLayoutParams(attrs);
		ScreenScale.scaleMargins(getContext(), layoutParams);
		return layoutParams;
	}
	
	/**
	 * Returns the scaled background height, or the default minimum when there
	 * is no background.
	 */
	@Override
	protected int getSuggestedMinimumHeight() {
		// A value of -1 means there is no background.
		int minHeight = ScreenScale.getBackgroundHeight(this);
		if (minHeight < 0) minHeight = super.getSuggestedMinimumHeight();
		return minHeight;
	}
	
	/**
	 * Returns the scaled background width, or the default minimum when there
	 * is no background.
	 */
	@Override
	protected int getSuggestedMinimumWidth() {
		int minWidth = ScreenScale.getBackgroundWidth(this);
		if (minWidth < 0) minWidth = super.getSuggestedMinimumWidth();
		return minWidth;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super measures the children and supplies the fallback size. Only a fixed layout width or
		// height is then replaced by its scaled value.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = ScreenScale.getLayoutWidth(this);
		int height = ScreenScale.getLayoutHeight(this);
		setMeasuredDimension(width, height);
	}
}
