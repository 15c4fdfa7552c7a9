/*
 * Builds and animates the end-of-race result screen, and settles the race's coin reward and best
 * rank as soon as it is constructed. The constructor decides win or loss from the rank, computes
 * and grants the prize, inflates the layout and wires the bottom buttons. getView then starts a
 * chain of animations in which each end listener calls the next step: result image, ranking and
 * gold header on a win, task rows, bottom bar, and on a win a worker thread that counts the shown
 * gold up to the prize before the star and multiplier effects. That thread and the UI thread hand
 * off through the Game2DView class monitor and share goldStep and finished. Setting finished from
 * a button or purchase ends the count loop, and button clicks leave the screen by sending numbered
 * messages to MessageHandler.handler.
 */
package com.telmevex.car.view2d.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.pokegame.moto.R;
import com.telmevex.car.games.AdManager;
import com.telmevex.car.games.GameProgressSaver;
import com.telmevex.car.play.CarSpecialAttributeSystem;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.util.GameUiPoster;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.sound.SoundManager;
import com.telmevex.woo3d.util.MessageHandler;

/**
 * 游戏结束的view
 */
public class FinishView {

	/**
	 * Static, so it outlives this screen; set to 1 when the replay button is pressed and never
	 * reset in this class.
	 */
	public static int againPressed;
	Activity activity;
	/**
	 * Finishing place: 1 to 3 count as a win and pick the ranking image, while 0 or anything above
	 * 3 is a loss.
	 */
	int rank;
	/**
	 * Set when the gold count reaches the prize or when an exit or purchase path runs; the counter
	 * thread reads it through isFinished to leave its loop.
	 */
	boolean finished;
	private ViewGroup rootView;
	/**
	 * Part ids checked by rewardState; a match marks that task row as earned in this race.
	 */
	private int[] taskStates;
	/**
	 * Coins for this race after all multipliers; granted once in initView and afterwards only
	 * counted up on screen.
	 */
	private int prize;
	private View menuButton;
	private View againButton;
	private View thirdButton;
	boolean isWin;
	/**
	 * Gold value currently displayed; -1 means the count has not started, so the first tick shows
	 * 0.
	 */
	int goldStep = -1;

	/**
	 * Skips initView, so rootView and activity stay null and no layout exists for the view methods
	 * to work on.
	 */
	public FinishView() {
		super();
	}

	/**
	 * Does all settlement work at once: by the time this returns, the coins are saved, the best
	 * rank is recorded and the buttons are bound, even if getView is never called.
	 */
	public FinishView(Activity activity, int rank, int[] taskStates) {
		super();
		this.activity = activity;
		this.rank = rank;
		this.taskStates = taskStates;
		initView();
	}

	/**
	 * True in mode 2 when item 2 is not available; on a loss setThirdButtonImage then shows the
	 * strengthen image.
	 */
	private boolean isStrengthMode() {
		return GameDataManager.getInstance().mode == 2
				&& !GameHelper.isItemAvailable(2);
	}

	/**
	 * Returns decimal digit n of d, counting from 0 at the ones place: digitAt(1, 345) divides by
	 * 10 to get 34.5, truncates to 34 and keeps 4.
	 */
	private int digitAt(int n, int d) {
		return (int) (d / Math.pow(10, n)) % 10;
	}

	/**
	 * Advances the shown value by one tick: 0 on the first call, then 888 more per call, clamped
	 * to the prize, at which point finished is set. For prize 2000 the ticks are 0, 888, 1776, and
	 * then 2664 clamps to 2000 and ends the count; a prize of 0 ends on the first tick.
	 */
	private void updateGoldCount(int prize) {
		if (goldStep == -1) {
			goldStep = 0;
		} else {
			goldStep += 888;
		}
		if (goldStep >= prize) {
			goldStep = prize;
			finished = true;
		}
	}

	// play win/lost animation
	private void animateResultImage(final View resultImage) {
		// The result image is visible only while the animation runs; when it ends the image is
		// removed and showResult starts the next step of the chain.
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.win_lost);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				resultImage.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				resultImage.setVisibility(View.GONE);
				showResult();
			}
		});
		resultImage.startAnimation(animation);
	}

	// 1: in this race's list, 2: already stored, 0: neither
	private int rewardState(int partId) {
		// A match in this race's list takes precedence, so 1 is returned without the slot check; 2
		// needs the part to be stored for the current car and lap.
		int len = taskStates.length;
		int state = 0;
		for (int i = 0; i < len; i++) {
			if (taskStates[i] == partId) {
				state = 1;
				return state;
			}
		}

		if (GameHelper.containsSlot(
				GameDataManager.getInstance().currentCarId,
				GameDataManager.getInstance().currentLap, partId)) {
			state = 2;
		}
		return state;
	}

	/**
	 * Buttons are found through the activity rather than rootView, so the result layout must
	 * already be attached to the activity window. The double button also loses clickability, while
	 * the others are only disabled.
	 */
	private void disableButtons(Activity context) { // UI操作需要在主线程中执行
		final View ibtnStartdouble = context.findViewById(R.id.ibtnStartDouble);
		final View menuButton = context.findViewById(R.id.finish_menu);
		final View thirdButton = context.findViewById(R.id.finish_third);
		final View againButton = context.findViewById(R.id.finish_again);
		ibtnStartdouble.setEnabled(false);
		ibtnStartdouble.setClickable(false);
		menuButton.setEnabled(false);
		againButton.setEnabled(false);
		thirdButton.setEnabled(false);
	}

	// grant coins
	private void grantCoins() {
		// Runs from the constructor, so the coins are added and saved before any animation; the
		// count that follows on screen only displays this value.
		GameDataManager.getInstance().setCoins(
				GameDataManager.getInstance().getCoins() + prize);
		GameConfig.save(activity);
		Report.currency.reward(prize, "普通赛" + GameDataManager.getInstance().currentCarId
				+ "获得金币");
	}

	/**
	 * Writes goldStep into the digit images made by buildGoldDigits, putting the least significant
	 * digit into the last child. With 4 digits and goldStep 1776, child 3 gets 6, child 2 gets 7,
	 * child 1 gets 7 and child 0 gets 1; a goldStep shorter than the prize shows leading zeros.
	 */
	private void showGoldDigits(int goldDigitCount) {
		ViewGroup goldGroup = (ViewGroup) rootView
				.findViewById(R.id.finish_gold_layout);
		for (int i = 0; i < goldDigitCount; i++) {
			View img = goldGroup
					.getChildAt(goldDigitCount - 1 - i);
			img.setBackgroundResource(GameHelper.getGoldNumberRes(digitAt(i,
					goldStep)));
		}
	}

	/**
	 * Reverses disableButtons using the same activity-wide lookups; called once the offer overlay
	 * is closed or paid for.
	 */
	private void enableButtons(Activity context) { // UI操作需要在主线程中执行
		final View ibtnStartdouble = context.findViewById(R.id.ibtnStartDouble);
		final View menuButton = context.findViewById(R.id.finish_menu);
		final View thirdButton = context.findViewById(R.id.finish_third);
		final View againButton = context.findViewById(R.id.finish_again);
		ibtnStartdouble.setEnabled(true);
		ibtnStartdouble.setClickable(true);
		menuButton.setEnabled(true);
		againButton.setEnabled(true);
		thirdButton.setEnabled(true);
	}

	/**
	 * Order matters here: the prize must be computed before grantCoins, and the layout inflated
	 * before bindButtons looks up the buttons. On a win on the map's last stage, the current car's
	 * achievement is unlocked both by its string and by its resource id; car ids index
	 * achievementIds from 1, so car 1 uses entry 0.
	 */
	private void initView() {
		if (rank == 0 || rank > 3) {
			isWin = false;
		} else {
			isWin = true;
			if (GameHelper.isLastStageOfMap()) {
				String achievementID = activity
						.getString(GameProgressSaver.achievementIds[GameDataManager
								.getInstance().currentCarId - 1]);
				GameProgressSaver.getInstance()
						.unlockAchievement(activity, achievementID);
				GameProgressSaver
						.getInstance()
						.unlockAchievementRes(
								activity,
								GameProgressSaver.achievementIds[GameDataManager
										.getInstance().currentCarId - 1]);
			}
		}
		computePrize(); // compute prize to gain
		inflateLayout(); // inflate layout
		GameDataManager.recordBestRank(rank);
		grantCoins();
		bindButtons();
	}

	/**
	 * Fills task row 1, 2 or 3, and any other index throws. State 1 (earned this race) shows the
	 * name, a lit cup and the cup count, and state 0 shows the same with a grey cup. State 2
	 * (already stored) shows the name and reveals the cup layout without setting the count.
	 */
	@SuppressLint("ResourceAsColor")
	private void bindTaskRow(int rewardIndex) {
		// 取得控件
		TextView tv_des = null;
		TextView tv_num = null;
		View iv_cup = null;
		ViewGroup vg_cupLayout = null;
		int state = -1;
		switch (rewardIndex) {
		case 1:
			tv_des = (TextView) rootView.findViewById(R.id.finish_task1_des);
			tv_num = (TextView) rootView.findViewById(R.id.finish_task1_num);
			iv_cup = rootView.findViewById(R.id.finish_task1_cup);
			vg_cupLayout = (ViewGroup) rootView
					.findViewById(R.id.finish_task1_cup_layout);
			state = rewardState(1);
			break;
		case 2:
			tv_des = (TextView) rootView.findViewById(R.id.finish_task2_des);
			tv_num = (TextView) rootView.findViewById(R.id.finish_task2_num);
			iv_cup = rootView.findViewById(R.id.finish_task2_cup);
			vg_cupLayout = (ViewGroup) rootView
					.findViewById(R.id.finish_task2_cup_layout);
			state = rewardState(2);
			break;
		case 3:
			tv_des = (TextView) rootView.findViewById(R.id.finish_task3_des);
			tv_num = (TextView) rootView.findViewById(R.id.finish_task3_num);
			iv_cup = rootView.findViewById(R.id.finish_task3_cup);
			vg_cupLayout = (ViewGroup) rootView
					.findViewById(R.id.finish_task3_cup_layout);
			state = rewardState(3);
			break;
		default:
			throw new RuntimeException("this is error state=" + state);
		}
		// 数据设置
		switch (state) {
		case 1:
			// 设置描述
			tv_des.setText(GameHelper.getTaskName(
					GameDataManager.getInstance().currentCarId,
					GameDataManager.getInstance().currentLap, rewardIndex));
			// 背景
			iv_cup.setBackgroundResource(R.drawable.cup_small);
			// 设置获得奖励
			tv_num.setText(GameHelper.getTaskCups(
					GameDataManager.getInstance().currentCarId,
					GameDataManager.getInstance().currentLap, rewardIndex)
					+ "");
			break;
		case 0:
			// 设置描述
			tv_des.setText(GameHelper.getTaskName(
					GameDataManager.getInstance().currentCarId,
					GameDataManager.getInstance().currentLap, rewardIndex));
			// 背景
			iv_cup.setBackgroundResource(R.drawable.cup_small_gral);
			// 设置获得奖励
			tv_num.setText(GameHelper.getTaskCups(
					GameDataManager.getInstance().currentCarId,
					GameDataManager.getInstance().currentLap, rewardIndex)
					+ "");
			break;
		case 2:
			// 设置描述
			tv_des.setText(GameHelper.getTaskName(
					GameDataManager.getInstance().currentCarId,
					GameDataManager.getInstance().currentLap, rewardIndex));
			// 显示杯
			vg_cupLayout.setVisibility(View.VISIBLE);
			break;
		default:
			throw new RuntimeException("this is error state=" + state);
		}
	}

	// show bottom bar, then start the prize count on win
	final void showBottomBar() {
		// Sets the third button image first, then slides the bottom bar in while it is disabled.
		// Only a win goes on to the gold count when the slide ends, so on a loss the chain stops
		// here.
		refreshButtons();
		final View bottom = rootView.findViewById(R.id.finish_bottom);
		bottom.setEnabled(false);
		bottom.setVisibility(View.VISIBLE);
		Animation animBottom = AnimationUtils.loadAnimation(activity,
				R.anim.finish_bottom);
		bottom.startAnimation(animBottom);
		animBottom.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isWin) {
					startPrizeCount();
				}
			}
		});
	}

	/**
	 * A win offers the next race; a loss shows the strengthen image in strength mode and the buy
	 * image otherwise. The click handler in bindButtons checks isWin on its own, whatever image is
	 * shown.
	 */
	private void setThirdButtonImage() {
		if (isWin) {
			((ImageView) rootView.findViewById(R.id.finish_third))
					.setImageResource(R.drawable.finish_next);
		} else if (isStrengthMode()) {
			((ImageView) rootView.findViewById(R.id.finish_third))
					.setImageResource(R.drawable.finish_streng);
		} else {
			((ImageView) rootView.findViewById(R.id.finish_third))
					.setImageResource(R.drawable.finish_buy);
		}
	}

	// win: play gold anim
	final void playGoldAnim() {
		// Digit images are built before the header scales in, so the counter thread later has
		// children to update; the task rows appear once the header animation ends.
		Log.i("finish", "finishGoldAnim1()");
		final View finishGold = rootView.findViewById(R.id.finish_top_prize);

		buildGoldDigits();

		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.finish_y_scale);
		finishGold.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				finishGold.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showCenter();
			}
		});
	}

	/**
	 * Number of decimal digits in the prize; buildGoldDigits sets it and showGoldDigits uses it to
	 * index the children.
	 */
	int goldDigitCount;

	/**
	 * Clears the gold group and adds one zero image per decimal digit of the prize, so 2000 gives
	 * four images and a prize of 0 gives none. The count grows from the field's current value.
	 * Only children after the first get explicit wrap-content params with zero margins.
	 */
	private void buildGoldDigits() {
		ViewGroup goldGroup = (ViewGroup) rootView
				.findViewById(R.id.finish_gold_layout);
		goldGroup.removeAllViews();

		int n = prize;
		while (n > 0) {
			n = n / 10;
			goldDigitCount++;
		}

		for (int i = 0; i < goldDigitCount; i++) {
			ImageView img = new ImageView(activity);
			img.setBackgroundResource(R.drawable.gold_num_0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			if (i != 0) {
				img.setLayoutParams(params);
			}
			goldGroup.addView(img);
		}
	}

	/**
	 * Only the third button's image changes with the result; called before the bottom bar appears.
	 */
	private void refreshButtons() {
		setThirdButtonImage();
	}

	// win center: show star effect

	final void showStarEffect() {
		// Reached on a win after the gold count lands on the prize; the glow and the star play
		// together.
		if (isWin) {
			View lightStar = rootView.findViewById(R.id.finish_light_star_layout);
			lightStar.setVisibility(View.VISIBLE);
			playFoguangAnim();
			playStarAnim();
		}
	}

	/**
	 * The glow scales in from nothing, and then its end listener starts a second animation on the
	 * same view.
	 */
	private void playFoguangAnim() {
		final View foguang = rootView.findViewById(R.id.finish_foguang);
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.scale_zero_to_one);
		foguang.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				foguang.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Animation animation2 = AnimationUtils.loadAnimation(activity,
						R.anim.challenge_enhance);
				foguang.startAnimation(animation2);
			}
		});
	}

	// 显示Top排行
	private void showRanking() {
		// Only reached on a win, so rank is 1 to 3 here, and any other value throws. When the
		// ranking animation ends, it plays a sound, shows the top text and starts the gold header.
		final ImageView ranking = (ImageView) rootView
				.findViewById(R.id.ranking);
		switch (rank) {
		case 1:
			ranking.setBackgroundResource(R.drawable.finish_no1);
			break;
		case 2:
			ranking.setBackgroundResource(R.drawable.finish_no2);
			break;
		case 3:
			ranking.setBackgroundResource(R.drawable.finish_no3);
			break;
		default:
			throw new RuntimeException("名次错误: " + rank);
		}

		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.finish_ranking);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				ranking.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				SoundManager.getInstance().playSound(R.raw.finish_ranking_anim_voice);
				showTopText();
				playGoldAnim();
			}
		});
		ranking.startAnimation(anim);
	}

	// 显示result win/lost
	private void showResultImage() {
		// Entry point of the animation chain, called by getView. On a win with getSelectedCar
		// returning 0, the double-reward button is also shown.
		ImageView resultImage = (ImageView) rootView
				.findViewById(R.id.win_lost_img);
		if (isWin) {
			resultImage.setBackgroundResource(R.drawable.finish_win);
			SoundManager.getInstance().playSound(R.raw.win);
			if (GameDataManager.getInstance().getSelectedCar() == 0) {
				showDoubleButton();
			}
		} else {
			resultImage.setBackgroundResource(R.drawable.finish_lost);
			SoundManager.getInstance().playSound(R.raw.lost);
		}
		animateResultImage(resultImage);
	}

	/**
	 * Confirming sets finished before paying, which ends the gold count loop at its next check.
	 * Pay id 405 is shared with showTehuiOffer; on success GoldPayResult handles the purchase, and
	 * View.post hides the button and shows the toast on the UI thread.
	 */
	private void showDoubleButton() {
		ImageButton ibtnStartdouble = (ImageButton) rootView
				.findViewById(R.id.ibtnStartDouble);
		ibtnStartdouble.setVisibility(View.VISIBLE);
		ibtnStartdouble.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				AlertDialog.Builder msgBox = new AlertDialog.Builder(activity);
				msgBox.setMessage("Need Buy sale package，if ride Lava Beast you will get 4 times the reward");
				msgBox.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finished = true;
								// 支付
								PayManager.getInstance().pay2(405,
										new PayResult() {
											@Override
											public void onSuccess() {
												new GoldPayResult(FinishView.this, activity).onSuccess();
												view.post(new Runnable() {
													@Override
													public void run() {
														view.setVisibility(View.GONE);
														Toast.makeText(activity,"Successful Purchase, take effect next race",Toast.LENGTH_LONG).show();
													}
												});
											}
										});
							}
						});
				msgBox.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				msgBox.show();
			}
		});
	}

	// win top: play star anim
	private void playStarAnim() {
		// The star is made visible before its animation starts, but the motion begins 500 ms
		// later; when done it is hidden, not removed.
		SoundManager.getInstance().playSound(R.raw.finish_star_anim_voice);
		final View finishStar = rootView.findViewById(R.id.finish_star);
		finishStar.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.finish_star);
		anim.setStartOffset(500);
		finishStar.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finishStar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	// show top text
	final void showTopText() {
		// Picks the win logo or the lost text; on a win it is called when the ranking animation
		// ends.
		final ImageView topText = (ImageView) rootView
				.findViewById(R.id.finish_top_text);
		if (isWin) {
			topText.setBackgroundResource(R.drawable.gold_finish_logo);
		} else {
			topText.setBackgroundResource(R.drawable.finish_top_text_lost);
		}
		topText.setVisibility(View.VISIBLE);
		Log.i("finish", "出现了topText");
	}

	// win center: play gold effect
	final void startPrizeCount() {
		// Runs the count on a worker thread so each step can wait for the UI. Each loop advances
		// goldStep, posts a UI task, then waits on the Game2DView class monitor until that task
		// calls notifyAll. The post happens inside the synchronized block, so the UI task cannot
		// enter and notify until wait releases the monitor, which keeps one tick per redraw. The
		// prize is copied into a final local so the inner classes can use it.
		SoundManager.getInstance().play(R.raw.finish_prize_anim_voice, true);
		final int prize = this.prize;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Also ends when a button or purchase sets finished, which can happen before
				// goldStep reaches the prize.
				while (!isFinished()) {
					updateGoldCount(prize);
					synchronized (Game2DView.class) {
						MessageHandler.handler.post(new Runnable() {
							@Override
							public void run() {
								synchronized (Game2DView.class) {
									showGoldDigits(goldDigitCount);
									Game2DView.class.notifyAll();
									// Only the tick that lands exactly on the prize starts the
									// star and multiplier effects; updateGoldCount clamps to the
									// prize, so that tick comes unless finished was set elsewhere
									// first.
									if (goldStep == prize) {
										finished = true;
										// 金币动画之后，紧接着是星星的效果图
										showStarEffect();
										showMultiplier();
									}
								}
							}
						});
						try {
							Game2DView.class.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}
				// Stops the looping prize sound started above once the loop exits, still on the
				// worker thread.
				SoundManager.getInstance().stopSound(R.raw.finish_prize_anim_voice);
			}
		}).start();
	}

	// 显示赢得金币部分
	// 初始化prize
	private void computePrize() {
		// Takes the base prize for car, lap and rank, passes it through boostMoney, and doubles it
		// when a car is selected. For example, a base of 500 that boostMoney leaves at 500 becomes
		// 1000 with a selected car.
		prize = GameHelper.getRankPrize(
				GameDataManager.getInstance().currentCarId,
				GameDataManager.getInstance().currentLap, rank);

		prize = CarSpecialAttributeSystem.boostMoney(prize);

		if (GameDataManager.getInstance().getSelectedCar() > 0) {
			prize *= 2;
		}
	}

	/**
	 * Each exit path sets finished, so a running gold count stops, and resets the car state. The
	 * menu and third buttons act only after the interstitial ad closes, while the replay button
	 * acts at once.
	 */
	private void bindButtons() {
		// 1.菜单
		menuButton = rootView.findViewById(R.id.finish_menu);
		// 2.再来一局
		againButton = rootView.findViewById(R.id.finish_again);
		// 3.下一局
		thirdButton = rootView.findViewById(R.id.finish_third);

		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdManager.getInstance(activity).showInterstitial(
						new AdListener() {
							@Override
							public void onAdClosed() {
								super.onAdClosed();
								finished = true;
								CarSpecialAttributeSystem.resetCarState();
								if (GameHelper.canUse(GameDataManager
										.getInstance().mode)) {
									MessageHandler.handler
											.sendEmptyMessage(3403);
								} else {
									MessageHandler.handler
											.sendEmptyMessage(3405);
								}
							}
						});
			}
		});

		// 再来一局
		againButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static flag is set before the screen is torn down; item count 5 is refreshed
				// before the HUD layout is restored and 3402 is sent.
				finished = true;
				againPressed = 1;
				// The result view goes before the HUD is put back; the car state is reset between.
				Game2DView.getInstance().removeResultView();
				CarSpecialAttributeSystem.resetCarState();
				GameUiPoster.refreshItemCount(5);
				Game2DView.getInstance().addLayout();
				MessageHandler.handler.sendEmptyMessage(3402);
			}
		});

		// 下一局
		thirdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdManager.getInstance(activity).showInterstitial(
						new AdListener() {
							@Override
							public void onAdClosed() {
								super.onAdClosed();
								finished = true;
								CarSpecialAttributeSystem.resetCarState();
								boolean canUse = GameHelper
										.canUse(GameDataManager.getInstance().mode);
								// Going on requires a win and a usable mode; otherwise
								// the same message as the menu fallback is sent.
								if (isWin && canUse) {
									Game2DView.getInstance().removeResultView();
									MessageHandler.handler
											.sendEmptyMessage(3406);
								} else {
									MessageHandler.handler
											.sendEmptyMessage(3405);
								}
							}
						});
			}
		});
	}

	/**
	 * Inflates without a parent, so rootView gets no layout params from a container; whoever
	 * attaches the view returned by getView supplies them.
	 */
	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (ViewGroup) inflater.inflate(R.layout.finish_normal, null);
	}

	/**
	 * Polled by the counter thread; written by updateGoldCount on that thread and by the click,
	 * purchase and final-tick code on the UI thread.
	 */
	final boolean isFinished() {
		return finished;
	}

	/**
	 * Shared by both outcomes: on a win it follows the gold header, and on a loss it follows the
	 * lost layout directly.
	 */
	final void showCenter() {
		final View finishCenter = rootView.findViewById(R.id.finish_center);
		finishCenter.setVisibility(View.VISIBLE);
		showTaskRows();
	}

	/**
	 * A loss skips ranking and gold; it shows the lost header, the lost text and the about view
	 * before the task rows.
	 */
	private void showLostLayout() {
		final View finishTopContentLost = rootView
				.findViewById(R.id.finish_top_content_lost);
		finishTopContentLost.setVisibility(View.VISIBLE);
		final View finishLostTopText = rootView
				.findViewById(R.id.finish_lost_top_text);
		finishLostTopText.setVisibility(View.VISIBLE);
		final View finishAbout = rootView.findViewById(R.id.set_about);
		finishAbout.setVisibility(View.VISIBLE);
		showCenter();
	}

	/**
	 * Rows are bound first, then each scales in 250 ms after the previous one (offsets 0, 250 and
	 * 500 ms). Only the third row's end listener opens the bottom bar, so the chain continues
	 * once.
	 */
	private void showTaskRows() {
		bindTaskRow(1);
		bindTaskRow(2);
		bindTaskRow(3);

		View task1Layout = rootView.findViewById(R.id.finish_task1_layout);
		View task2Layout = rootView.findViewById(R.id.finish_task2_layout);
		View task3Layout = rootView.findViewById(R.id.finish_task3_layout);

		final View[] views = new View[] { task1Layout, task2Layout, task3Layout };

		for (int i = 0; i < views.length; i++) {
			final int index = i;
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.finish_y_scale);
			anim.setStartOffset(i * 250);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					views[index].setVisibility(View.VISIBLE);
					SoundManager.getInstance().playSound(R.raw.finish_task_anim);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (index == views.length - 1) {
						showBottomBar();
					}
				}
			});
			views[i].startAnimation(anim);
		}

	}

	/**
	 * A win starts with the ranking animation, and the rest of the win chain hangs off its end
	 * listener.
	 */
	private void showWinLayout() {
		showRanking();
	}

	// 显示倍数
	final void showMultiplier() {
		// The shown multiplier is 2 for special type 1 and is doubled again with a selected car,
		// giving 1, 2 or 4; it indexes the digit images, and at 1 the whole multiplier group is
		// hidden. One Animation instance with a 1000 ms offset drives both xText and xNum, while
		// numValue appears without animating.
		int multiplier = 1;
		int specialType = CarSpecialAttributeSystem.getCarSpecialType();
		if (specialType == 1) {
			multiplier = 2;
		}

		if (GameDataManager.getInstance().getSelectedCar() > 0) {
			multiplier *= 2;
		}

		final View xText = rootView.findViewById(R.id.finish_gold_x_text);
		final View xNum = rootView.findViewById(R.id.finish_gold_beishu);
		final View numValue = rootView.findViewById(R.id.finish_multiplier);
		if (multiplier <= 1) {
			xText.setVisibility(View.GONE);
			xNum.setVisibility(View.GONE);
			numValue.setVisibility(View.GONE);
		} else {
			int[] ids = new int[] { R.drawable.gold_finish_0,R.drawable.gold_finish_1,R.drawable.gold_finish_2,R.drawable.gold_finish_3,
					R.drawable.gold_finish_4,R.drawable.gold_finish_5,R.drawable.gold_finish_6,R.drawable.gold_finish_7,
					R.drawable.gold_finish_8,R.drawable.gold_finish_9 };

			numValue.setBackgroundResource(ids[multiplier]);

			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.scale_zero_to_one);
			anim.setStartOffset(1000);
			xText.setVisibility(View.VISIBLE);
			xText.startAnimation(anim);
			xNum.setVisibility(View.VISIBLE);
			xNum.startAnimation(anim);
			numValue.setVisibility(View.VISIBLE);
		}
	}

	// 显示胜利或失败的内容
	public void showResult() {
		// Makes the win or lost top content visible and branches into its chain; the 4302 request
		// is sent for both outcomes right after the chain starts.
		if (isWin) {
			final View finishTopContentWin = rootView
					.findViewById(R.id.finish_top_content_win);
			finishTopContentWin.setVisibility(View.VISIBLE);
			showWinLayout();
		} else {
			final View finishTopContentLost = rootView
					.findViewById(R.id.finish_top_content_lost);
			finishTopContentLost.setVisibility(View.VISIBLE);
			showLostLayout();
		}
		GameLauncher.sendRequest4302();
	}
	
	/**
	 * Acts only when no car is selected. Shows the overlay and disables the result buttons while
	 * it is up, then re-enables them when the overlay is closed or paid for. Both paths hide the
	 * overlay through a post to the decor view, which runs it on the UI thread, and all views are
	 * looked up through the activity parameter, which shadows the field.
	 */
	public void showTehuiOffer(final Activity activity) {
		if (GameDataManager.getInstance().getSelectedCar() == 0) {
			RelativeLayout tehuiRelatativeLayout =(RelativeLayout)activity.findViewById(R.id.tehuiRelativeLayout);
			ImageView exit = (ImageView)activity.findViewById(R.id.tehuiExit);
			ImageView buytehui = (ImageView)activity.findViewById(R.id.buytehui);
			tehuiRelatativeLayout.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.teihui_eject));
			buytehui.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.anim_shake));
			tehuiRelatativeLayout.setVisibility(View.VISIBLE);
			disableButtons(activity);
			
			exit.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					activity.getWindow().getDecorView().post(new Runnable() {						
						@Override
						public void run() {
							RelativeLayout tehuiRelatativeLayout =(RelativeLayout)activity.findViewById(R.id.tehuiRelativeLayout);
							tehuiRelatativeLayout.setVisibility(View.GONE);
							enableButtons(activity);
						}
					});
				}
			});
			
			buytehui.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					PayManager.getInstance().pay3(activity, 405,new PayResult() {
						@Override
						public void onSuccess() {
							new GoldPayResult(FinishView.this,activity).onSuccess();
							activity.getWindow().getDecorView().post(new Runnable() {
								@Override
								public void run() {
									RelativeLayout tehuiRelatativeLayout =(RelativeLayout)activity.findViewById(R.id.tehuiRelativeLayout);
									tehuiRelatativeLayout.setVisibility(View.GONE);
									Toast.makeText(activity, "Successful Purchase , The Next Game Will Take Effect !", Toast.LENGTH_SHORT).show();
									enableButtons(activity);
								}
							});
						}
					});
				}
			});
		}
	}

	/**
	 * Starts the animation chain each time it is called and returns the inflated root; the caller
	 * must attach it, since the first animations run on its children.
	 */
	public View getView() {
		showResultImage();
		return rootView;
	}
}
