/*
 * Drives the five-stage result reveal of LuckDrawActivity's gallery adapter. When each stage ends,
 * the next stage plays with a fresh listener carrying its number. After stage 5 it hides the
 * progress hint, shows the continue button and sets drawState to 1, so the next startDraw resets
 * the screen instead of drawing.
 */
package com.telmevex.car.view2d.luck;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.pokegame.moto.R;

class RevealAnimationListener implements Animation.AnimationListener {
   final LuckDrawActivity activity;
   private int stage;

   public RevealAnimationListener(LuckDrawActivity activity, int stage) {
      this.activity = activity;
      this.stage = stage;
   }

   /**
    * Stage numbers outside 1 to 5 do nothing, which ends the chain.
    */
   @Override
   public void onAnimationEnd(Animation animation) {
      if(this.stage == 1) {
         this.activity.galleryAdapter.playStage(2, new RevealAnimationListener(this.activity, 2));
      } else if(this.stage == 2) {
         this.activity.galleryAdapter.playStage(3, new RevealAnimationListener(this.activity, 3));
      } else if(this.stage == 3) {
         this.activity.galleryAdapter.playStage(4, new RevealAnimationListener(this.activity, 4));
      } else if(this.stage == 4) {
         this.activity.galleryAdapter.playStage(5, new RevealAnimationListener(this.activity, 5));
      } else if(this.stage == 5) {
         this.activity.findViewById(R.id.luck_progress_hint).setVisibility(View.INVISIBLE);
         ImageButton continueButton = (ImageButton)this.activity.findViewById(R.id.luck_draw_continue);
         continueButton.setVisibility(View.VISIBLE);
         continueButton.setClickable(true);
         this.activity.drawState = 1;
      }

   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
