/*
 * Sizes ImageViews to the screen and places their drawable with a matrix; ImageButton2 reuses
 * these static helpers. onMeasure lets the base class measure, then replaces the size. Fill-parent
 * keeps the measured value, wrap-content takes the larger of the scaled background and the scaled
 * drawable, and a fixed size is multiplied by the screen ratio. applyScaleMatrix then scales and
 * centres the drawable within the result.
 */
package com.telmevex.gui.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A custom ImageView that automatically resizes the image to the screen using
 * the ScreenScale. 
 */
public class ImageView2 extends ImageView {
	/**
	 * Stays null with the one-argument constructor, so applyScaleMatrix then keeps separate x and
	 * y scales.
	 */
	private ScaleType scaleType;
	
	public ImageView2(Context context) {
		super(context);
	}

	public ImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleType = getScaleType();
	}
	
	public static int getFittedHeight(ImageView imageView) {
		Context context = imageView.getContext();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		int height;
		switch (lp.height) {
			case ViewGroup.LayoutParams.FILL_PARENT:
				height = imageView.getMeasuredHeight();
				break;
			case ViewGroup.LayoutParams.WRAP_CONTENT:
				height = ImageView2.getWrapHeight(imageView);
				break;
			default: // Specific height
				// Example: lp.height 100 on a 720-pixel-high screen gives 720/480 = 1.5, so the
				// height is 150.
				height = (int) (ScreenScale.getHeightScale(context) * lp.height);
				break;
				
		}
		// getWrapHeight returns -1 when there is neither a background nor a drawable; this clamp
		// turns that into 0.
		if (height <= 0) height = 0;
		return height;
	}
	
	public static int getFittedWidth(ImageView imageView) {
		Context context = imageView.getContext();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		int width;
		switch (lp.width) {
			case ViewGroup.LayoutParams.FILL_PARENT:
				width = imageView.getMeasuredWidth();
				break;
			case ViewGroup.LayoutParams.WRAP_CONTENT:
				width = ImageView2.getWrapWidth(imageView);
				break;
			default: // Specific width
				width = (int) (ScreenScale.getWidthScale(context) * lp.width);
				break;
		}
		if (width <= 0) width = 0;
		return width;
	}
	
	public static void applyScaleMatrix(ImageView imageView, int width, int height, ScaleType scaleType) {
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			float scaleW = ScreenScale.getDensityWidthScale(imageView.getContext());
			float scaleH = ScreenScale.getDensityHeightScale(imageView.getContext());
			// Example on a 1280x720 screen at density 2: scaleW = 1.6*1.5/2 = 1.2 and scaleH =
			// 1.5*1.5/2 = 1.125, so CENTER_INSIDE uses 1.125 for both.
			if (scaleType == ScaleType.CENTER_INSIDE) {
				// The scaling must be the same on both x and y so the smallest
				// scale is used to create the image and the remaining space that
				// will be empty 
				float scale = Math.min(scaleW, scaleH);
				scaleW = scale;
				scaleH = scale;
			} else if (scaleType == ScaleType.CENTER_CROP) {
				// The larger scale makes the image cover both directions, and the overflow falls
				// outside the view.
				float scale = Math.max(scaleW, scaleH);
				scaleW = scale;
				scaleH = scale;
			}
			imageView.setScaleType(ScaleType.MATRIX);
			Matrix matrix = imageView.getImageMatrix();
			// getImageMatrix returns the view's current matrix, so without a reset each measure
			// pass would compound the scale.
			matrix.reset();
			// Centres the scaled drawable. Example: width 300, intrinsic 100 and scale 2 give (300
			// - 200) / 2 = 50.
			float offsetX = (width - drawable.getIntrinsicWidth() * scaleW) / 2;
			float offsetY = (height - drawable.getIntrinsicHeight() * scaleH) / 2;
			matrix.postScale(scaleW, scaleH);
			matrix.postTranslate(offsetX, offsetY);
			imageView.setImageMatrix(matrix);
		}
	}
	
	/**
	 * Gives the larger of the scaled background height (-1 when there is none) and the drawable's
	 * scaled intrinsic height.
	 */
	private static int getWrapHeight(ImageView imageView) {
		int height;
		height	= ScreenScale.getBackgroundHeight(imageView);
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			int intrinsicHeight = drawable.getIntrinsicHeight();
			height = Math.max(height, ScreenScale.scaleVerticalPx(imageView.getContext(), intrinsicHeight));
		}
		return height;
	}

	private static int getWrapWidth(ImageView imageView) {
		int width;
		width = ScreenScale.getBackgroundWidth(imageView);
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			int intrinsicWidth = drawable.getIntrinsicWidth();
			width = Math.max(width, ScreenScale.scaleHorizontalPx(imageView.getContext(), intrinsicWidth));
		}					
		return width;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = ImageView2.getFittedWidth(this);
		int height = ImageView2.getFittedHeight(this);
		ImageView2.applyScaleMatrix(this, width, height, scaleType);
		setMeasuredDimension(width, height);
	}
}
