/*
 * A Gallery whose scroll and touch handling can be switched off and which keeps a cached
 * horizontal content center. LuckDrawActivity turns input off while a draw's result animates and
 * passes getCenterX to its adapter. Each size change refreshes the cached center.
 */
package com.telmevex.car.view2d.luck;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class GalleryFlow extends Gallery {
   private int centerX;
   private boolean inputEnabled;
   private int maxZoom = -300;
   private int zoomStep = 30;

   public GalleryFlow(Context context) {
      super(context);
      // Makes the gallery call getChildStaticTransformation for each child it draws.
      this.setStaticTransformationsEnabled(true);
   }

   public GalleryFlow(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setStaticTransformationsEnabled(true);
   }

   public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.setStaticTransformationsEnabled(true);
   }

   public void setInputEnabled(boolean enabled) {
      this.inputEnabled = enabled;
   }

   public boolean isInputEnabled() {
      return this.inputEnabled;
   }

   public int getCenterX() {
      return this.centerX;
   }

   public int computeCenterX() {
      // Midpoint of the area inside the horizontal padding. For example, width 800 with left
      // padding 20 and right padding 40 gives 740 / 2 + 20 = 390.
      return (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2 + this.getPaddingLeft();
   }

   @Override
   protected boolean getChildStaticTransformation(View child, Transformation transformation) {
      return super.getChildStaticTransformation(child, transformation);
   }

   public int getMaxZoom() {
      return this.maxZoom;
   }

   /**
    * With input off, scrolls are refused and touches return false, so the gallery stays put while
    * a draw animates.
    */
   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return this.isInputEnabled()?super.onScroll(e1, e2, distanceX, distanceY):false;
   }

   @Override
   protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      // The center is cached here, so getCenterX returns 0 until the first size change.
      this.centerX = this.computeCenterX();
      super.onSizeChanged(width, height, oldWidth, oldHeight);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return this.inputEnabled?super.onTouchEvent(event):false;
   }
}
