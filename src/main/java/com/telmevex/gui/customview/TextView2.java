package com.telmevex.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextView2 extends TextView {
	private float baseTextSize;
	
	public TextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The unscaled size is kept once so repeated measures do not compound the scaling.
		baseTextSize = getTextSize();
	}
	
	/**
	 * Returns the scaled background height, or the default minimum when there
	 * is no background.
	 */
	@Override
	protected int getSuggestedMinimumHeight() {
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
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The mean of both axis scales. Example: 1280x720 gives (1.6 + 1.5) / 2 = 1.55, so 20px
		// text becomes 31px.
		float meanRatio = (ScreenScale.getWidthScale(getContext()) + ScreenScale.getHeightScale(getContext())) / 2;
		setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * meanRatio);
	}
}
