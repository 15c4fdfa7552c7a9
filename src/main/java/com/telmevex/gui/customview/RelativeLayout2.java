package com.telmevex.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A custom RelativeLayout that scales the margins and the fixed sizes
 * specified in a layout xml to the screen.
 */
public class RelativeLayout2 extends RelativeLayout {
	
	public RelativeLayout2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public RelativeLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeLayout2(Context context) {
		super(context);
	}
	
	@Override
	public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// The child's XML margins are scaled once here, when the params are created during
		// inflation.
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
		// Falls back to the base minimum only when getBackgroundHeight returns -1, meaning there
		// is no background.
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
		// super measures the children first. Match and wrap keep that size, while a fixed 800x480
		// size is scaled; for example, width 200 on a 1280-wide screen gives 320.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = ScreenScale.getLayoutWidth(this);
		int height = ScreenScale.getLayoutHeight(this);
		setMeasuredDimension(width, height);
	}
}
