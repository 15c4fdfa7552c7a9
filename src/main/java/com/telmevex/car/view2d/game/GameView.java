/*
 * Builds the in-race 2D overlay from one inflated layout and gives the race code methods to update
 * it: countdown, timer, speed, ranks, progress, item state and hit effects. The constructor
 * inflates the layout, then creates the progress panel, rank labels, item panel, gravity or touch
 * control and pause button, all of which look up their views in the same rootView. Progress and
 * item calls are passed on to RaceProgressView and ItemPanel. Other updates find their views by id
 * on each call. enableControls and disableControls switch the item buttons, pause button and
 * gravity view together.
 */
package com.telmevex.car.view2d.game;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.telmevex.car.play.data.CarSetup;
import com.telmevex.car.play.PlayLogic.RaceType;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.util.MessageHandler;

public final class GameView {
	
	private PauseButton pauseButton;
	private ItemPanel itemPanel;
	private RaceProgressView progressPanel;
	private View rootView;
	private View gravityView;
	private Activity activity;
	private TextView rankText;
	private TextView[] rankViews;
	private RaceType raceType;
	private CarSetup carSetup;
	
	/**
	 * raceType must be assigned before inflateView runs, because initRankViews switches on it, and
	 * a switch on a null enum throws NullPointerException.
	 */
	public GameView(Activity activity, CarSetup carSetup) {
		this.activity = activity;
		this.raceType = carSetup.getRaceType();
		this.carSetup = carSetup;
		inflateView();
	}
	
	private void initGravityControl() {
		this.gravityView = rootView.findViewById(R.id.game_gravity);
		// Stage 1 gets the gravity background and hidden left and right touch controls. Every
		// other stage value gets the touch background with the controls shown. setControlsVisible
		// reads rootView, so this must run after inflation.
		if (GameDataManager.getInstance().stage == 1) {
			this.gravityView.setBackgroundResource(R.drawable.game_gravity);
			setControlsVisible(false);
		} else {
			this.gravityView.setBackgroundResource(R.drawable.game_touch);
			setControlsVisible(true);
		}
	}
	
	private void initItemPanel() {
		itemPanel = new ItemPanel(activity, rootView);
	}
	
	private void initPauseButton() {
		pauseButton = new PauseButton(rootView);
	}
	
	/**
	 * Each of the six rank labels is the first child of one of the first six children of the npc
	 * layout. In NORMAL races the player starts at 7 and the npc labels keep their layout text. In
	 * ELIMINATE races they are numbered 1 to 6 and the player starts at 6.
	 */
	private void initRankViews() {
		rankText = (TextView) rootView.findViewById(R.id.game_player_rank);
		rankViews = new TextView[6];
		RelativeLayout npc = (RelativeLayout) rootView.findViewById(R.id.npc);
		switch (raceType) {
			case NORMAL:
				for (int i = 0; i < 6; i++) {
					RelativeLayout rl = (RelativeLayout) npc.getChildAt(i);
					rankViews[i] = (TextView) rl.getChildAt(0);
				}
				rankText.setText(7 + "");
				break;
			case ELIMINATE:
				for (int i = 0; i < 6; i++) {
					RelativeLayout rl = (RelativeLayout) npc.getChildAt(i);
					rankViews[i] = (TextView) rl.getChildAt(0);
					rankViews[i].setText((i + 1) + "");
				}
				rankText.setText(6 + "");
				break;
			// In TIMING races rankViews is allocated but never filled, so setRankText must only be
			// called with index -1 there.
			case TIMING:
				rankText.setVisibility(View.INVISIBLE);
				break;
			default:
				// Any other race type stops construction of the whole view.
				throw new RuntimeException("not find mRaceType=" + raceType);
		}
	}
	
	private void initProgressPanel() {
		progressPanel = new RaceProgressView(activity, rootView, carSetup);
	}
	
	public void refreshItems() {
		itemPanel.resetCooldowns();
	}
	
	public void updateProgress(float progress, int index) {
		progressPanel.setProgress(progress, index);
	}
	
	/**
	 * num indexes countdownRes directly, so 0 to 8 are valid; for example, 3 shows gold_num_3. Any
	 * negative num hides the image, and 9 or more throws ArrayIndexOutOfBoundsException.
	 */
	public void showCountdown(int num) {
		final int[] countdownRes = new int[] {
			R.drawable.gold_num_0,
			R.drawable.gold_num_1,
			R.drawable.gold_num_2,
			R.drawable.gold_num_3,
			R.drawable.gold_num_4,
			R.drawable.gold_num_5,
			R.drawable.gold_num_6,
			R.drawable.gold_num_7,
			R.drawable.gold_num_8,
		};
		ImageView countdownImg = (ImageView) rootView.findViewById(R.id.countdown_img);
		if (num >= 0) {
			countdownImg.setVisibility(View.VISIBLE);
			if (countdownImg != null) {
				countdownImg.setBackgroundResource(countdownRes[num]);
			}
		} else {
			countdownImg.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Index -1 writes the player's own rank text. Any other index is an npc slot from 0 to 5,
	 * filled only by initRankViews.
	 */
	public void setRankText(int index, int rank) {
		if (index == -1) {
			rankText.setText(rank + "");
		} else {
			rankViews[index].setText(rank + "");
		}
	}
	
	public void updateItemCooldown(int itemType, long cooldown) {
		itemPanel.updateCooldown(itemType, cooldown);
	}
	
	
	public void updateProgressFlag(int index, boolean hidden) {
		progressPanel.setChildHidden(index, hidden);
	}
	
	/**
	 * gameMode 0 gives yellow colons and baseIndex 2. Any other mode gives red colons and
	 * baseIndex 7. The digit views, millis and baseIndex are then passed unchanged to
	 * GameHelper.showTime6.
	 */
	public void updateTimer(long millis, int gameMode) {
		View minuteTen = rootView.findViewById(R.id.game_time_minTen);
		View minuteOne = rootView.findViewById(R.id.game_time_minOne);
		View secondTen = rootView.findViewById(R.id.game_time_secTen);
		View secondOne = rootView.findViewById(R.id.game_time_secOne);
		View msecondTen = rootView.findViewById(R.id.game_time_msecTen);
		View msecondOne = rootView.findViewById(R.id.game_time_msecOne);
		View colon1 = rootView.findViewById(R.id.game_time_colon1);
		View colon2 = rootView.findViewById(R.id.game_time_colon2);
		int baseIndex;
		if (gameMode == 0) {
			colon1.setBackgroundResource(R.drawable.num_yellow_semi);
			colon2.setBackgroundResource(R.drawable.num_yellow_semi);
			baseIndex = 2;
		} else {
			colon1.setBackgroundResource(R.drawable.num_red_semi);
			colon2.setBackgroundResource(R.drawable.num_red_semi);
			baseIndex = 7;
		}
		GameHelper.showTime6(minuteTen, minuteOne, secondTen, secondOne, msecondTen, msecondOne, millis, baseIndex);
	}
	
	public void setControlsVisible(boolean visible) {
		View controlLeft = rootView.findViewById(R.id.control_left);
		View controlRight = rootView.findViewById(R.id.control_right);
		if (visible) {
			controlLeft.setVisibility(View.VISIBLE);
			controlRight.setVisibility(View.VISIBLE);
		} else {
			controlLeft.setVisibility(View.INVISIBLE);
			controlRight.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * isMinus picks the red flash, otherwise yellow, and the same animation is attached either
	 * way. When hiding, the animation is cleared first so the block is not left with a running
	 * animation.
	 */
	public void setTimeFlash(boolean visible, boolean isMinus) {
		View timeFlash = rootView.findViewById(R.id.game_time_flash_block);
		if (visible) {
			timeFlash.setVisibility(View.VISIBLE);
			if (isMinus) {
				timeFlash.setBackgroundResource(R.drawable.eliminate_flash_red);
			} else {
				timeFlash.setBackgroundResource(R.drawable.eliminate_flash_yellow);
			}
			Animation flash = AnimationUtils.loadAnimation(activity, R.anim.anim_eliminate_countdown_title);
			timeFlash.setAnimation(flash);
		} else {
			timeFlash.clearAnimation();
			timeFlash.setVisibility(View.INVISIBLE);
		}
	}
	
	public void disableControls() {
		itemPanel.disableButtons();
		pauseButton.disable();
		gravityView.setEnabled(false);
		gravityView.setClickable(false);
	}
	
	/**
	 * num from 2 to 6 maps to eliminatedRes[num - 2]; for example, 4 gives eliminate_eliminated_4.
	 * Below 2 nothing changes, and above 6 the index is out of bounds.
	 */
	public void showEliminated(int num) {
		final int[] eliminatedRes = new int[] {
			R.drawable.eliminate_eliminated_2,
			R.drawable.eliminate_eliminated_3,
			R.drawable.eliminate_eliminated_4,
			R.drawable.eliminate_eliminated_5,
			R.drawable.eliminate_eliminated_6,
		};
		final ImageView eliminatedImg = (ImageView) rootView.findViewById(R.id.eliminated_img);
		if (num >= 2) {
			eliminatedImg.setVisibility(View.VISIBLE);
			if (eliminatedImg != null) {
				eliminatedImg.setBackgroundResource(eliminatedRes[num - 2]);
			}
			// A runnable posted to MessageHandler.handler hides the image 1400 ms later. The image
			// stays visible until then.
			MessageHandler.handler.postDelayed(new Runnable() {
				public void run() {
					eliminatedImg.setVisibility(View.INVISIBLE);
				}
			}, 1400);
		}
	}
	
	public void enableControls() {
		itemPanel.enableButtons();
		pauseButton.enable();
		gravityView.setEnabled(true);
		gravityView.setClickable(true);
	}
	
	/**
	 * Speed is scaled by 0.25 and truncated by the int cast, so 130 gives 32.5 and then 32, which
	 * is handed to GameHelper.showNumber with 2 as its fourth argument.
	 */
	public void showSpeed(int speed) {
		ViewGroup speedView = (ViewGroup) rootView.findViewById(R.id.game_speed);
		GameHelper.showNumber(speedView, activity, (int) (speed * 0.25), 2, null);
	}
	
	public View getRootView() {
		return rootView;
	}
	
	public void refreshItemCount(int itemType) {
		itemPanel.refreshCount(itemType);
	}
	
	/**
	 * Inflated with no parent, so the caller must attach getRootView() itself. Every init below
	 * needs rootView, and initProgressPanel needs carSetup.
	 */
	public void inflateView() {
		LayoutInflater inflater = (LayoutInflater)
				activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.game_view_2d_normal, null);
		
		initProgressPanel();
		initRankViews();
		initItemPanel();
		initGravityControl();
		initPauseButton();
	}

	public void useItem(int itemType) {
		itemPanel.useItem(itemType);
	}

	/**
	 * Clears hit and aim effects, resets the cooldown fill of every active item except the big
	 * one, and resets the progress panel margins.
	 */
	public void refreshAll() {
		hideHitEffects();
		refreshItems();
		progressPanel.resetMargins();
	}
	
	/**
	 * The hit and aim images have their animations cleared before they are set to GONE. The other
	 * effect views and item_notice are only set to GONE.
	 */
	void hideHitEffects() {
		View hitEffect = rootView.findViewById(R.id.game_hit_img);
		hitEffect.clearAnimation();
		hitEffect.setVisibility(View.GONE);
		hitEffect = rootView.findViewById(R.id.game_be_aim_img);
		hitEffect.clearAnimation();
		hitEffect.setVisibility(View.GONE);
		rootView.findViewById(R.id.game_got_hit_view_missle_mine1).setVisibility(View.GONE);
		rootView.findViewById(R.id.game_got_hit_view_big1).setVisibility(View.GONE);
		rootView.findViewById(R.id.game_got_hit_view_big2).setVisibility(View.GONE);
		rootView.findViewById(R.id.item_notice).setVisibility(View.GONE);
	}
}
