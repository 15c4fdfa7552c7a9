/*
 * Turns each reward into a bitmap once, lets a Gallery show those bitmaps, and animates the spin
 * that lands on the reward won. loadItems must run before the gallery has anything to show, since
 * getCount is 0 while bitmaps is null, and release returns it to that state. The caller sets the
 * result row and centerX, then calls playStage with stages 1 to 5; only stage 1 moves the
 * selection.
 */
package com.telmevex.car.view2d.luck;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.pokegame.moto.R;

/** The rewards of the lucky draw in its gallery, one picture per reward row of itemIds. */
public class LuckGalleryAdapter extends BaseAdapter {
   private final LuckDrawActivity activity;
   private final int[][] rewardTable;
   private final int[] itemIds;
   /**
    * One bitmap per itemIds entry at the same index; null before loadItems and after release.
    */
   private Bitmap[] bitmaps;
   /**
    * A rewardTable row number, not a gallery position; stage 1 finds its position.
    */
   private int resultIndex;
   /**
    * The pixel offset that the translate animation starts from.
    */
   private int centerX;

   public LuckGalleryAdapter(LuckDrawActivity activity, int[][] rewardTable, int[] itemIds) {
      this.activity = activity;
      this.rewardTable = rewardTable;
      this.itemIds = itemIds;
   }

   // Draws each reward once: its frame (rewardTable column 0) with the tile, the icon and the amount.
   public void loadItems() {
      this.bitmaps = new Bitmap[this.itemIds.length];
      LayoutInflater inflater = LayoutInflater.from(this.activity);
      for(int i = 0; i < this.itemIds.length; ++i) {
         // itemIds[i] picks the row, e.g. itemIds {4, 0} puts row 4 at position 0.
         int[] row = this.rewardTable[this.itemIds[i]];
         View item = inflater.inflate(R.layout.luck_gallery_item, null);
         View frame = item.findViewById(row[0]);
         // The amount from column 4 is shown after an x, e.g. 5 reads "x5".
         frame.setVisibility(View.VISIBLE);
         ((ImageView)frame.findViewById(R.id.luck_item_tile)).setImageResource(row[1]);
         ((ImageView)frame.findViewById(R.id.luck_item_icon)).setImageResource(row[2]);
         ((TextView)frame.findViewById(R.id.luck_item_amount)).setText("x" + row[4]);
         this.bitmaps[i] = LuckDrawActivity.captureView(item);
      }
   }

   public void release() {
      if(this.bitmaps != null) {
         for(Bitmap bitmap : this.bitmaps) {
            if(bitmap != null) {
               bitmap.recycle();
            }
         }
         this.bitmaps = null;
      }
   }

   public void setResultIndex(int rewardRow) {
      this.resultIndex = rewardRow;
   }

   public void setCenterX(int centerX) {
      this.centerX = centerX;
   }

   // Stages 1 to 4 run the gallery past its centre, slower each time, and stop on the reward won;
   // stage 5 makes that reward pulse.
   public void playStage(int stage, Animation.AnimationListener listener) {
      Gallery gallery = (Gallery)this.activity.findViewById(R.id.Gallery);
      Animation animation;
      View target;
      if(stage < 5) {
         if(stage == 1) {
            for(int i = 0; i < this.itemIds.length; ++i) {
               // If the row appears more than once, the last match is selected; if it is absent,
               // the selection stays as it was.
               if(this.itemIds[i] == this.resultIndex) {
                  gallery.setSelection(i);
               }
            }
         }
         animation = new TranslateAnimation(this.centerX, 0.0F, 0.0F, 0.0F);
         // 150 ms per stage: stage 1 takes 150 ms and stage 4 takes 600 ms, so each pass is
         // slower.
         animation.setDuration(150 * stage);
         target = gallery;
      } else {
         // Grows to 130% about the view's centre over 300 ms, then the reverse repeat shrinks it
         // back, 600 ms in all.
         animation = new ScaleAnimation(1.0F, 1.3F, 1.0F, 1.3F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
         animation.setDuration(300L);
         animation.setRepeatCount(1);
         animation.setRepeatMode(Animation.REVERSE);
         target = gallery.getSelectedView();
      }
      animation.setAnimationListener(listener);
      target.startAnimation(animation);
   }

   @Override
   public int getCount() {
      return this.bitmaps == null?0:this.bitmaps.length;
   }

   @Override
   public Object getItem(int position) {
      // The item is the boxed reward row, not the bitmap.
      return Integer.valueOf(this.itemIds[position]);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // A new ImageView on each call just shows the prebuilt bitmap; the layout work was done in
      // loadItems.
      ImageView view = new ImageView(this.activity);
      view.setImageBitmap(this.bitmaps[position]);
      return view;
   }
}
