/*
 * Runs a paid lucky-draw screen. Each draw charges a coin price that rises with the day's draw
 * count, picks a row of rewardTable, grants that row's prop through GameDataManager and animates
 * the result in a GalleryFlow. Draw counts and progress live in the PlayerData returned by
 * GameDataManager.getInstance(), not in this activity. refreshView must run before each adapter is
 * built, because it applies the daily reset and recomputes galleryItemIds. startDraw alternates on
 * drawState: state 0 charges and starts the reveal, RevealAnimationListener sets 1 when it ends,
 * and the next call restores the idle screen.
 */
package com.telmevex.car.view2d.luck;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.telmevex.car.main.BaseGameActivity;
import com.telmevex.car.main.NewPlayerGift;
import com.telmevex.car.view2d.dialog.ButtonDialog.ButtonPosition;
import com.telmevex.car.view2d.dialog.ThreeButtonDialog;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.selectcar.SelectCar;
import com.telmevex.car.view2d.store.StoreBuyGold;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.car.view2d.util.StoreLauncher;

import java.util.Date;
import java.util.Random;
import java.util.Timer;

public class LuckDrawActivity extends BaseGameActivity {
   /**
    * Row indices into rewardTable. pickReward draws from lowTierPool while penalty is below 3 and
    * from highTierPool after that.
    */
   public static final int[] lowTierPool = new int[]{1, 2, 4, 5, 6, 7, 14, 15, 16, 22};
   public static final int[] highTierPool = new int[]{3, 8, 9, 10, 11, 12, 13, 14, 15, 17, 18, 23, 24};
   /**
    * Rows 16 to 27, all rows in the frame_rl2 part block. With full progress, pickReward grants
    * the first entry whose prop id isn't unlocked, so this order fixes which part comes next.
    */
   public static final int[] pityPool = new int[]{19, 20, 23, 26, 25, 17, 21, 18, 24, 16, 22, 27};
   LuckGalleryAdapter galleryAdapter;
   private GalleryFlow gallery;
   private ImageButton startButton;
   private Timer timer;
   ThreeButtonDialog backDialog;
   ThreeButtonDialog resultDialog;
   /**
    * Row of rewardTable chosen by the last draw. It is used both to grant the prop and as the
    * adapter's result index.
    */
   private int drawnIndex;
   private NewPlayerGift newPlayerGift;
   /**
    * 0 while a draw can be started and 1 after the reveal has ended. RevealAnimationListener
    * writes 1 and startDraw writes 0 back.
    */
   int drawState;
   /**
    * Completion of cars 6 and 7 as it stood before the last draw's prop was applied. The next
    * startDraw compares against these to spot a car that draw completed.
    */
   private boolean whitePhantomWasComplete;
   private boolean thunderSnakeWasComplete;
   int[][] rewardTable;
   private int[] galleryItemIds;
   /**
    * Both arrays are indexed by penalty, giving the price and the progress gain for the first,
    * second, third and fourth-or-later draw since the daily reset.
    */
   private int[] coinCosts;
   private int[] progressGains;
   /**
    * Progress at which the bar is full and the next draw is a guaranteed part. It is also the
    * divisor for the bar width.
    */
   private final int fullProgress;

   public LuckDrawActivity() {
      this.newPlayerGift = new NewPlayerGift(this, 0);
      this.timer = new Timer();
      this.drawState = 0;
      this.whitePhantomWasComplete = false;
      this.thunderSnakeWasComplete = false;
      // Each row: frame layout id, two drawables, prop id, amount.
      this.rewardTable = new int[][]{
         {R.id.frame_rl3, 0, 0, 0, 0},
         {R.id.frame_rl1, R.drawable.luck_draw_jinbi, R.drawable.store_buy_golde128, 0, 100000},
         {R.id.frame_rl1, R.drawable.luck_draw_jinbi, R.drawable.store_buy_golde716, 0, 500000},
         {R.id.frame_rl1, R.drawable.luck_draw_jinbi, R.drawable.store_buy_golde2380, 0, 3000000},
         {R.id.frame_rl1, R.drawable.luck_draw_feidan, R.drawable.game_normal_missile, 1, 5},
         {R.id.frame_rl1, R.drawable.luck_draw_baolei, R.drawable.game_normal_mine, 2, 5},
         {R.id.frame_rl1, R.drawable.luck_draw_jiasu, R.drawable.game_normal_speed, 4, 5},
         {R.id.frame_rl1, R.drawable.luck_draw_hudun, R.drawable.game_normal_defense, 3, 5},
         {R.id.frame_rl1, R.drawable.luck_draw_feidan, R.drawable.game_normal_missile, 1, 25},
         {R.id.frame_rl1, R.drawable.luck_draw_baolei, R.drawable.game_normal_mine, 2, 25},
         {R.id.frame_rl1, R.drawable.luck_draw_jiasu, R.drawable.game_normal_speed, 4, 25},
         {R.id.frame_rl1, R.drawable.luck_draw_hudun, R.drawable.game_normal_defense, 3, 25},
         {R.id.frame_rl1, R.drawable.luck_draw_jiangbei, R.drawable.gold_cup, 401, 1},
         {R.id.frame_rl1, R.drawable.luck_draw_bisha, R.drawable.game_normal_big_item, 5, 1},
         {R.id.frame_rl2, R.drawable.luck_draw_test_drive_5, R.drawable.luck_test_drive_5, 115, 3},
         {R.id.frame_rl2, R.drawable.luck_draw_test_drive_7, R.drawable.luck_test_drive_7, 117, 3},
         {R.id.frame_rl2, R.drawable.luck_draw_car_7, R.drawable.fragment_1_big, 309, 1},
         {R.id.frame_rl2, R.drawable.luck_draw_car_7, R.drawable.fragment_2_big, 310, 1},
         {R.id.frame_rl2, R.drawable.luck_draw_car_7, R.drawable.fragment_3_big, 311, 1},
         {R.id.frame_rl2, R.drawable.luck_draw_car_7, R.drawable.fragment_4_big, 312, 1},
         {R.id.frame_rl2, R.drawable.luck_draw_car_7, R.drawable.fragment_5_big, 313, 1},
         {R.id.frame_rl2, R.drawable.luck_draw_car_7, R.drawable.fragment_6_big, 314, 1},
         {R.id.frame_rl2, R.drawable.luck_draw_car_8, R.drawable.fragment_7_big, 315, 1},
         {R.id.frame_rl2, R.drawable.luck_draw_car_8, R.drawable.fragment_8_big, 316, 1},
         {R.id.frame_rl2, R.drawable.luck_draw_car_8, R.drawable.fragment_9_big, 317, 1},
         {R.id.frame_rl2, R.drawable.luck_draw_car_8, R.drawable.fragment_10_big, 318, 1},
         {R.id.frame_rl2, R.drawable.luck_draw_car_8, R.drawable.fragment_11_big, 319, 1},
         {R.id.frame_rl2, R.drawable.luck_draw_car_8, R.drawable.fragment_12_big, 320, 1}};
      // This is replaced by refreshView's merged pool before any adapter sees it, since
      // initGallery calls refreshView first.
      this.galleryItemIds = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27};
      this.coinCosts = new int[]{100000, 500000, 1000000, 2000000};
      this.progressGains = new int[]{8, 45, 100, 220};
      this.fullProgress = 1000;
   }

   /**
    * Measures the view with no size limits, lays it out from the origin at that measured size and
    * returns its drawing cache, so the bitmap has the view's natural size.
    */
   public static Bitmap captureView(View view) {
      view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
      view.setDrawingCacheEnabled(true);
      view.buildDrawingCache();
      return view.getDrawingCache();
   }

   /**
    * The right button stores carIndex in GameDataManager's mode, finishes this screen and opens
    * SelectCar. The left button only dismisses the dialog.
    */
   private void showCompleteDialog(final int carIndex, String carName) {
      this.resultDialog = new ThreeButtonDialog(this);
      this.resultDialog.setMessage("恭喜你获得了" + carName + "的所有部件，现在就去看看你的爱车吧。");
      this.resultDialog.setButtonClickListener(ButtonPosition.RIGHT, new View.OnClickListener() {
         public void onClick(View v) {
            LuckDrawActivity.this.resultDialog.dismiss();
            GameDataManager.getInstance().mode = carIndex;
            LuckDrawActivity.this.finish();
            Intent intent = new Intent(LuckDrawActivity.this, SelectCar.class);
            LuckDrawActivity.this.startActivity(intent);
         }
      });
      this.resultDialog.setButtonClickListener(ButtonPosition.LEFT, new View.OnClickListener() {
         public void onClick(View v) {
            LuckDrawActivity.this.resultDialog.dismiss();
         }
      });
      this.resultDialog.show();
   }

   // Merges the pools without duplicates, drops 14 and 15 when granted and sorts ascending.
   private int[] buildPool(int[][] pools) {
      // Returns null for a null array or when every pool is empty. When a value repeats, its
      // earlier copy is zeroed, so each value survives once and zero acts as the removal mark.
      // Merging all three pools this way yields exactly 1 to 27.
      if(pools == null) {
         return null;
      } else {
         int total = 0;

         for(int i = 0; i < pools.length; ++i) {
            total += pools[i].length;
         }

         if(total <= 0) {
            return null;
         } else {
            int[] merged = new int[total];
            int pos = 0;

            for(int i = 0; i < pools.length; ++i) {
               for(int j = 0; j < pools[i].length; ++j) {
                  merged[pos] = pools[i][j];

                  for(int k = 0; k < pos; ++k) {
                     if(merged[k] == merged[pos]) {
                        merged[k] = 0;
                     }
                  }

                  ++pos;
               }
            }

            // When GameHelper.isGranted(4) or isGranted(6) is true, rows 14 or 15 leave every
            // pool, including the gallery list built in refreshView.
            boolean skip14 = GameHelper.isGranted(4);
            boolean skip15 = GameHelper.isGranted(6);

            for(int i = 0; i < merged.length; ++i) {
               if(skip14 && merged[i] == 14) {
                  merged[i] = 0;
               }

               if(skip15 && merged[i] == 15) {
                  merged[i] = 0;
               }
            }

            // The survivors are counted, copied in their original order, and then bubble-sorted
            // ascending.
            int count = 0;

            for(int i = 0; i < merged.length; ++i) {
               if(merged[i] != 0) {
                  ++count;
               }
            }

            int[] result = new int[count];
            int out = 0;

            for(int i = 0; i < merged.length; ++i) {
               if(merged[i] != 0) {
                  result[out] = merged[i];
                  ++out;
               }
            }

            for(int i = 0; i < result.length; ++i) {
               for(int j = 0; j < result.length - i - 1; ++j) {
                  if(result[j] > result[j + 1]) {
                     int tmp = result[j];
                     result[j] = result[j + 1];
                     result[j + 1] = tmp;
                  }
               }
            }

            return result;
         }
      }
   }

   /**
    * refreshView comes first so the adapter receives the freshly merged pool. The gallery opens on
    * item 3.
    */
   private void initGallery() {
      this.refreshView();
      this.galleryAdapter = new LuckGalleryAdapter(this, this.rewardTable, this.galleryItemIds);
      this.galleryAdapter.loadItems();
      this.gallery = (GalleryFlow)this.findViewById(R.id.Gallery);
      this.gallery.setFadingEdgeLength(0);
      this.gallery.setHorizontalFadingEdgeEnabled(false);
      this.gallery.setHorizontalScrollBarEnabled(false);
      this.gallery.setSpacing(10);
      this.gallery.setInputEnabled(true);
      this.gallery.setAdapter(this.galleryAdapter);
      this.gallery.setSelection(3);
      this.gallery.computeCenterX();
   }

   /**
    * Uses the same penalty index as advanceProgress, with values outside 0 to 3 clamped to the
    * last price. For example, penalty 2 costs 1000000 and penalty 7 costs 2000000.
    */
   private int currentCoinCost() {
      int drawsToday = GameDataManager.getInstance().penalty;
      return drawsToday >= 0 && drawsToday < this.coinCosts.length?this.coinCosts[drawsToday]:this.coinCosts[this.coinCosts.length - 1];
   }

   // The very first draw gives item 13; a full progress bar guarantees a car part.
   private int pickReward() {
      // Every branch calls advanceProgress exactly once. The tier is chosen from penalty before
      // that call increments it, so it matches the price startDraw just charged: the fourth draw
      // of the day has penalty 3, costs 2000000, draws from highTierPool and adds 220.
      int index;
      if(GameDataManager.getInstance().prize <= 0) {
         this.advanceProgress();
         index = 13;
      } else {
         Random random = new Random();
         // In the full-progress branch, advanceProgress runs before setHighScore(0). Its gain is
         // therefore overwritten and the bar restarts at zero, while prize, penalty and the hint
         // still update.
         if(GameDataManager.getInstance().getHighScore() >= this.fullProgress) {
            int i = 0;
            while(true) {
               if(i >= pityPool.length) {
                  index = -1;
                  break;
               }
               // The test looks up the row's prop id in column 3, not the row index itself.
               if(!GameDataManager.getInstance().isPartUnlocked(this.rewardTable[pityPool[i]][3])) {
                  index = pityPool[i];
                  break;
               }
               ++i;
            }

            if(index != -1) {
               this.advanceProgress();
               GameDataManager.getInstance().setHighScore(0);
               return index;
            }

            this.advanceProgress();
            GameDataManager.getInstance().setHighScore(0);
            // When every pity part is already owned, a random pity row is returned, which repeats
            // a part.
            return pityPool[random.nextInt(pityPool.length)];
         }

         int[] pool;
         if(GameDataManager.getInstance().penalty < 3) {
            pool = this.buildPool(new int[][]{lowTierPool});
         } else {
            pool = this.buildPool(new int[][]{highTierPool});
         }

         this.advanceProgress();
         index = pool[random.nextInt(pool.length)];
      }

      return index;
   }

   /**
    * Counts the draw in both prize and penalty and adds the gain for the current penalty, capped
    * at fullProgress. For example, progress 950 with penalty 3 gains 220, giving 1170, which is
    * capped to 1000, and penalty becomes 4. It also shows the "+gain" hint, which
    * RevealAnimationListener hides when the reveal ends.
    */
   private void advanceProgress() {
      PlayerData playerData = GameDataManager.getInstance();
      ++playerData.prize;
      int gain;
      if(playerData.penalty < this.progressGains.length) {
         gain = this.progressGains[playerData.penalty];
      } else {
         gain = this.progressGains[this.progressGains.length - 1];
      }

      TextView hintView = (TextView)this.findViewById(R.id.luck_progress_hint);
      hintView.setText("+" + gain);
      hintView.setVisibility(View.VISIBLE);
      playerData.setHighScore(playerData.getHighScore() + gain);
      if(playerData.getHighScore() > this.fullProgress) {
         playerData.setHighScore(this.fullProgress);
      }

      ++playerData.penalty;
   }

   /**
    * Sets GameConfig.inSubActivity before finishing. Both back and its confirm dialog leave
    * through here.
    */
   public void goToSelectCar() {
      this.startActivity(new Intent(this.getApplicationContext(), SelectCar.class));
      GameConfig.inSubActivity = true;
      this.finish();
   }

   /**
    * Detaches the gallery from the old adapter before releasing it. A fresh adapter is then built
    * over the pool refreshView just recomputed, with spacing 20 where initGallery uses 10.
    */
   public void resetGallery() {
      this.gallery.setAdapter(null);
      this.galleryAdapter.release();
      this.galleryAdapter.notifyDataSetChanged();
      this.refreshView();
      this.galleryAdapter = new LuckGalleryAdapter(this, this.rewardTable, this.galleryItemIds);
      this.galleryAdapter.loadItems();
      this.gallery.setFadingEdgeLength(0);
      this.gallery.setHorizontalFadingEdgeEnabled(false);
      this.gallery.setHorizontalScrollBarEnabled(false);
      this.gallery.setSpacing(20);
      this.gallery.setInputEnabled(true);
      this.gallery.setAdapter(this.galleryAdapter);
      this.gallery.setSelection(3);
   }

   /**
    * With full progress, this asks before leaving, since the next draw would be a guaranteed part.
    * A dialog that is already showing is not stacked, and its right button leaves the screen.
    */
   public void back(View view) {
      if(GameDataManager.getInstance().getHighScore() >= this.fullProgress) {
         if(this.backDialog == null || !this.backDialog.isShowing()) {
            this.backDialog = new ThreeButtonDialog(this);
            this.backDialog.getButton(ButtonPosition.LEFT).setImageResource(R.drawable.game_continue);
            this.backDialog.getButton(ButtonPosition.RIGHT).setImageResource(R.drawable.buy_btn);
            this.backDialog.setButtonClickListener(ButtonPosition.RIGHT, new View.OnClickListener() {
               public void onClick(View v) {
                  LuckDrawActivity.this.backDialog.dismiss();
                  goToSelectCar();
               }
            });
            this.backDialog.setMessage("继续抽奖必定获得赛车部件，你确定要离开吗？");
            this.backDialog.show();
         }
      } else {
         this.goToSelectCar();
      }

   }

   public void refreshView() {
      // Whole days since the epoch in UTC. When this passes bonusTime, penalty resets to 0, so the
      // price falls back to 100000 and the gain to 8. This reset must happen before
      // currentCoinCost is read.
      long today = (new Date()).getTime() / 86400000L;
      PlayerData playerData = GameDataManager.getInstance();
      if(playerData.bonusTime < today) {
         playerData.bonusTime = today;
         playerData.penalty = 0;
      }

      int cost = this.currentCoinCost();
      int progress = playerData.getHighScore();
      TextView descriptionView = (TextView)this.findViewById(R.id.luck_description);
      // Shows the price in units of ten thousand using integer division, so 500000 shows 50.
      descriptionView.setText(cost / 10000 + "万金币");
      ImageView progressView = (ImageView)this.findViewById(R.id.luck_progress_pix);
      // Scales progress onto a 0 to 120 pixel width, so 500 gives 60.
      progressView.getLayoutParams().width = progress * 120 / this.fullProgress;
      ImageView statusView = (ImageView)this.findViewById(R.id.luck_progress_status);
      if(progress >= this.fullProgress) {
         statusView.setBackgroundResource(R.drawable.luck_obtain_frag);
      } else {
         statusView.setBackgroundResource(R.drawable.luck_obtain_frag_empty);
      }

      this.galleryItemIds = this.buildPool(new int[][]{lowTierPool, highTierPool, pityPool});
   }

   /**
    * Hardware back goes through the same confirmation as the on-screen back.
    */
   @Override
   public void onBackPressed() {
      this.back(null);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.luck_draw);
      this.findViewById(R.id.next).setVisibility(View.INVISIBLE);
      this.startButton = (ImageButton)this.findViewById(R.id.luck_start);
      this.startButton.setClickable(true);
      GameHelper.updateStatusBar(this);
      ThreeButtonDialog.reset();
      this.initGallery();
   }

   /**
    * Cancels the timer created in the constructor and clears the field, so a second pass through
    * here skips the cancel.
    */
   @Override
   protected void onDestroy() {
      if(this.timer != null) {
         this.timer.cancel();
         this.timer = null;
      }

      super.onDestroy();
   }

   @Override
   protected void onResume() {
      GameHelper.updateStatusBar(this);
      ThreeButtonDialog.reset();
      super.onResume();
   }

   /**
    * In state 0, if coins fall short of the price, only the not-enough dialog appears and nothing
    * is spent. In state 1, the idle screen is rebuilt and newly completed cars are announced.
    */
   public void startDraw(View view) {
      if(this.drawState == 0) {
         int cost = this.currentCoinCost();
         if(GameDataManager.getInstance().getCoins() < cost) {
            StoreLauncher.showGoldNotEnoughDialog(this);
         } else {
            this.startButton.setVisibility(View.INVISIBLE);
            this.findViewById(R.id.luck_description).setVisibility(View.INVISIBLE);
            this.findViewById(R.id.luck_draw_jinbi).setVisibility(View.INVISIBLE);
            GameDataManager.getInstance().setCoins(GameDataManager.getInstance().getCoins() - cost);
            this.drawnIndex = this.pickReward();
            GameHelper.updateStatusBar(this);
            // Completion is measured after pickReward but before applyProp grants the row, so it
            // reflects ownership before this draw.
            boolean whitePhantomComplete = true;
            boolean thunderSnakeComplete = true;
            boolean[] owned = GameDataManager.getInstance().getPartsUnlocked();
            boolean[] whitePhantomParts = GameConfig.cars.get(6).getFlags();
            boolean[] thunderSnakeParts = GameConfig.cars.get(7).getFlags();

            // A car counts as complete when every part its flags mark is owned. The loop walks
            // owned's length and reads both flag arrays at the same index.
            for(int i = 0; i < owned.length; ++i) {
               if(whitePhantomParts[i] && !owned[i]) {
                  whitePhantomComplete = false;
               }

               if(thunderSnakeParts[i] && !owned[i]) {
                  thunderSnakeComplete = false;
               }
            }

            this.whitePhantomWasComplete = whitePhantomComplete;
            this.thunderSnakeWasComplete = thunderSnakeComplete;
            // Grants the row's prop id from column 3 and its amount from column 4. For example,
            // row 2 grants prop 0 with 500000.
            GameDataManager.applyProp(this.getApplicationContext(), this.rewardTable[this.drawnIndex][3], this.rewardTable[this.drawnIndex][4]);
            // The gallery is rebuilt and locked so it can't be scrolled during the reveal. The
            // adapter gets the center cached by the last onSizeChanged.
            this.resetGallery();
            this.gallery.setInputEnabled(false);
            this.galleryAdapter.setResultIndex(this.drawnIndex);
            this.galleryAdapter.setCenterX(this.gallery.getCenterX());
            // Stage 1 starts a chain that RevealAnimationListener continues through stage 5.
            this.galleryAdapter.playStage(1, new RevealAnimationListener(this, 1));
            this.galleryAdapter.notifyDataSetChanged();
         }
      } else if(this.drawState == 1) {
         this.findViewById(R.id.luck_start).setVisibility(View.VISIBLE);
         this.findViewById(R.id.luck_draw_continue).setVisibility(View.INVISIBLE);
         if(this.galleryAdapter != null) {
            this.galleryAdapter.release();
            this.galleryAdapter.notifyDataSetChanged();
         }

         this.initGallery();
         this.findViewById(R.id.luck_description).setVisibility(View.VISIBLE);
         this.findViewById(R.id.luck_draw_jinbi).setVisibility(View.VISIBLE);
         this.drawState = 0;
         boolean[] owned = GameDataManager.getInstance().getPartsUnlocked();
         boolean[] whitePhantomParts = GameConfig.cars.get(6).getFlags();
         boolean[] thunderSnakeParts = GameConfig.cars.get(7).getFlags();
         boolean whitePhantomComplete = true;
         boolean thunderSnakeComplete = true;

         for(int i = 0; i < owned.length; ++i) {
            if(whitePhantomParts[i] && !owned[i]) {
               whitePhantomComplete = false;
            }

            if(thunderSnakeParts[i] && !owned[i]) {
               thunderSnakeComplete = false;
            }
         }

         // A dialog appears only for a car that went from incomplete to complete, so one draw can
         // raise both dialogs.
         if(whitePhantomComplete && !this.whitePhantomWasComplete) {
            this.showCompleteDialog(6, "White Phantom");
         }

         if(thunderSnakeComplete && !this.thunderSnakeWasComplete) {
            this.showCompleteDialog(7, "Thunder Snake");
         }
      }

   }

   /**
    * The clicked view's tag must be a String holding an integer. Tags 1 and 0 set the store's
    * pending page, and any other value opens the store without setting one.
    */
   public void store(View view) {
      Intent intent = new Intent(this.getApplicationContext(), StoreBuyGold.class);
      int page = Integer.parseInt((String)view.getTag());
      this.startActivity(intent);
      if(page == 1) {
         StoreBuyGold.setPendingPage(1);
      } else if(page == 0) {
         StoreBuyGold.setPendingPage(0);
      }

   }
}
