package com.telmevex.gui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The ScreenScale scales pixel values from an 800 * 480 reference layout to
 * the size of the current screen.
 */
public class ScreenScale {
	/**
	 * Reference layout size that all XML pixel values assume.
	 */
	private static final float DEFAULT_BACKGROUND_WIDTH = 800;
	private static final float DEFAULT_BACKGROUND_HEIGHT = 480;
	
	/**
	 * Returns the scale that must be applied to horizontal pixels.
	 * @param context The current context
	 * @return The horizontal scale
	 */
	public static float getWidthScale(Context context) {
		// Example: a 1280-wide screen gives 1.6.
		return getScreenWidth(context) / DEFAULT_BACKGROUND_WIDTH;
	}
	
	/**
	 * Returns the scale that must be applied to vertical pixels.
	 * @param context The current context
	 * @return The vertical scale
	 */
	public static float getHeightScale(Context context) {
		return getScreenHeight(context) / DEFAULT_BACKGROUND_HEIGHT;
	}
	
	private static float getDefaultScreenScale(Context context) {
		// Relative to density 1.5, so density 1.5 gives 1 and density 3 gives 0.5. Resource
		// drawables are already density-scaled, and this factor cancels that.
		return 1.5f / context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 *  Returns the scale that must be applied to horizontal pixels and take
	 *  the density pixels into account.
	 * @param context The current context
	 * @return The horizontal scale
	 */
	public static float getDensityWidthScale(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The screen scale with the same density factor applied, as used for the image matrix.
		return getWidthScale(context) * 1.5f / density;
	}
	
	public static float getDensityHeightScale(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return getHeightScale(context) * 1.5f / density;
	}
	
	public static int scaleHorizontalPx(Context context, int basePx) {
		// Float throughout and truncated once. Example: density 2, 100px and 1280 wide give 0.75 *
		// 100 * 1280 / 800 = 120.
		return (int) (getDefaultScreenScale(context) * basePx * getScreenWidth(context) / DEFAULT_BACKGROUND_WIDTH);
	}
	
	public static int scaleVerticalPx(Context context, int basePx) {
		// The density step is truncated to int first, and the division is integer. Example:
		// density 1.5, 100px and 720 high give 100 * 720 / 480 = 150.
		return ((int) (basePx * getDefaultScreenScale(context)) * getScreenHeight(context)) / (int) DEFAULT_BACKGROUND_HEIGHT;
	}
	
	/**
	 * Returns the scaled background width in pixels if a background is set.
	 */
	public static int getBackgroundWidth(View layout) {
		int minWidth;
		Context context = layout.getContext();
		Drawable background = layout.getBackground();
		if (background != null) {
			minWidth = ScreenScale.scaleHorizontalPx(context, background.getIntrinsicWidth());
		} else {
			// Return -1 so the callers fall back to the default behavior
			minWidth = -1;
		}
		return minWidth;
	}
	
	/**
	 * Returns the scaled background height in pixels if a background is set.
	 */
	public static int getBackgroundHeight(View layout) {
		int minHeight;
		Context context = layout.getContext();
		Drawable background = layout.getBackground();
		if (background != null) {
			minHeight = ScreenScale.scaleVerticalPx(context, background.getIntrinsicHeight());
		} else {
			// Return -1 so the callers fall back to the default behavior
			minHeight = -1;
		}
		return minHeight;
	}
	
	public static int getLayoutWidth(View layout) {
		Context context = layout.getContext();
		int width = layout.getMeasuredWidth();
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		// Only explicit sizes (>= 0) are scaled. Match parent and wrap content are negative
		// constants and keep the measured size.
		if (lp.width >= 0) {
			width = (int) (lp.width * getWidthScale(context));
		}
		return width;
	}
	
	public static int getLayoutHeight(View layout) {
		Context context = layout.getContext();
		int height = layout.getMeasuredHeight();
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (lp.height >= 0) {
			height = (int) (lp.height * getHeightScale(context));
		}
		return height;
	}
	
	/**
	 * Scales the pixel margins of the given layout params in place.
	 */
	public static void scaleMargins(Context context, ViewGroup.MarginLayoutParams lp) {
		float scaleW = getWidthScale(context);
		float scaleH = getHeightScale(context);
		// Each margin is truncated toward zero. Example: 15 * 1.6 = 24.
		lp.leftMargin = (int) (lp.leftMargin * scaleW);
		lp.rightMargin = (int) (scaleW * lp.rightMargin);
		lp.topMargin = (int) (lp.topMargin * scaleH);
		lp.bottomMargin = (int) (lp.bottomMargin * scaleH);
	}
	
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
}
