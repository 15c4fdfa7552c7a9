/*
 * Runs the 2D overlay of a race inside RaceActivity as a single shared instance. For NORMAL,
 * ELIMINATE and TIMING races it builds a GameView, and for GOLD races it builds a GoldView.
 * In-race updates such as progress, rank, timers, cooldowns and warnings are forwarded to
 * whichever of the two exists, and many methods throw for race types they do not handle. A pause
 * dialog offers continue, again and exit. A local Handler drives the tutorial chain and the
 * restart signal, and numeric codes are forwarded to MessageHandler.handler. At the end of a race,
 * tasks earned by rank are recorded, the finish or gold result is shown, and any fragment dialog
 * follows; createSingleton must come first and release ends the instance.
 */
package com.telmevex.car.view2d.game;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.telmevex.car.debug.DebugPanel;
import com.telmevex.car.games.GameProgressSaver;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.CarSpecialAttributeSystem;
import com.telmevex.car.play.PlayLogic.RaceType;
import com.telmevex.car.play.data.CarSetup;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.stats.GameStats;
import com.telmevex.car.util.GameUiPoster;
import com.telmevex.car.view2d.dialog.PauseDialogBuilder;
import com.telmevex.car.view2d.dialog.PlainDialog;
import com.telmevex.car.view2d.dialog.TouchDismissDialog;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.media.Engine3D;
import com.telmevex.woo3d.sound.SoundManager;
import com.telmevex.woo3d.util.MessageHandler;

/**
 * Only one instance is reachable at a time, through instance. It is built by createSingleton and
 * dropped by release.
 */
public class Game2DView {

	/**
	 * 比赛金币数量
	 */
	private long goldNum;

	//任务编号，用于计算每个任务的状态
	public int taskStates[];

	//获得的碎片ID，-1表示没有
	private int fragmentId = -1;

	//开始界面
	GameThreadLock countdownView;

	//界面容器
	private ViewGroup container;

	//游戏主界面
	private ViewGroup gameRootView;

	/**
	 * Set only by initGameView for NORMAL, ELIMINATE and TIMING races, so it stays null in gold
	 * races. Methods that call it without a check need a non-gold race.
	 */
	private GameView gameView;

	/**
	 * Set only by initGoldView, so setGoldNum and showGoldResult need a GOLD race.
	 */
	private GoldView goldView;

	//结果界面
	private View resultView;

	/**
	 * Taken from the setup at construction. It decides which view is built and which branch each
	 * forwarding switch takes.
	 */
	private RaceType raceType;

	//提示语控件
	public GameNoticeView noticeView;


	//场内通信
	public Handler handler;

	/**
	 * Cleared by release, so showStartViewNow throws after release.
	 */
	RaceActivity activity;


	/**
	 * Kept after build so showPauseTaskCups can fill the dialog's cup views each time the pause
	 * dialog is shown.
	 */
	private PauseDialogBuilder pauseBuilder;


	//*********对话框界面***********************************************************************
	//暂停菜单对话框
	PlainDialog pauseDialog;

	//获取碎片对话框
	private TouchDismissDialog touchDialog;
	//*****************************************************************************************


	//比赛中的排名，显示在结果页面上
	private int rank;

	//当前关卡标签
	String screenLabel;

	/**
	 * Null until createSingleton and again after release; getInstance throws while it is null.
	 */
	private static Game2DView instance;

	private DebugPanel debugPanel;

	/**
	 * 构造函数
	 *
	 * @param acti - 比赛Activity
	 */
	private Game2DView(RaceActivity acti, CarSetup driveSetup) {
		// Must be assigned before initViews, because initGameView and initDialogs both read setup.
		this.setup = driveSetup;
		raceType = driveSetup.getRaceType();

		this.activity = acti;

		//实例化各个视图部分
		initViews();

		// Holds one slot per task. Slot task-1 holds the task number once showFinishView records
		// that task for this race, and 0 otherwise.
		taskStates = new int[3];

		// This label is used for every start and fail report sent through Report.missions.
		screenLabel = GameStats.getRaceLabel();
	}

	/**
	 * 实例化各个视图部分
	 */
	private void initViews() {
		//设置界面容器
		container = (RelativeLayout) activity.findViewById(R.id.view_2d);

		//初始化开始界面
		countdownView = new GameThreadLock(activity);

		// A RaceType not listed here makes construction throw, so a new race type must be added
		// here first.
		switch (raceType) {
			case NORMAL:
			case ELIMINATE:
			case TIMING:
				initGameView(setup);
				break;
			case GOLD:
				initGoldView();
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + raceType);
		}

		//初始化提示信息文字
		noticeView = new GameNoticeView(activity);

		//初始化对话框
		initDialogs();

		//初始化handler
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 1 shows tutorial step arg1, which is how the steps chain themselves. what 2
				// forwards code 3401 only after a continue from pause has set pendingRestart.
				switch (msg.what) {
					case 1: {
						showTutorialStep(msg.arg1);
						break;
					}
					case 2: {
						if (pendingRestart) {
							MessageHandler.handler.sendEmptyMessage(3401);
						}
						break;
					}
					default: {
						super.handleMessage(msg);
						break;
					}
				}
			}
		};
	}

	private void initGoldView() {
		goldView = new GoldView(activity);
		gameRootView = (ViewGroup) goldView.getRootView();
	}

	/**
	 * 初始化各种对话框
	 */
	private void initDialogs() {


		pauseBuilder = new PauseDialogBuilder(activity);
		pauseBuilder.setContinueListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continuing does not resume play at once. It disables the controls and puts the
				// countdown view back into the game_start frame. It also sets pendingRestart so
				// that a later what 2 message sends the restart code.
				pauseDialog.dismiss();
				RaceActivity.paused = false;
				FrameLayout layout = (FrameLayout) activity.findViewById(R.id.game_start);
				if (!RaceActivity.paused) {
					if (layout != null) {

						//禁用游戏中所有控件
						disableControls();

						layout.removeAllViews();
						countdownView.setVisibility(View.VISIBLE);
						layout.addView(countdownView);

						pendingRestart = true;
					} else {
						// Throws when the activity has no game_start frame, matching the check in
						// showStartViewNow.
						throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
					}
				}
				if (RaceActivity.paused) {
					Game2DView.this.showPauseDialog();
				}
			}
		});


		// Restarting is offered only in single races that are not gold races. showPauseDialog uses
		// the same condition to decide whether to draw the task cups.
		if ((setup.getSetup().mode == RaceMode.SINGLE) && raceType != RaceType.GOLD) {
			//只有单场比赛并且不是金币赛
			pauseBuilder.setAgainListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MessageHandler.handler.sendEmptyMessage(3402);
					pauseDialog.dismiss();

					// Before restarting, this resets the car state and refreshes item count type
					// 5. The abandoned race is then reported as failed under screenLabel, and
					// under firstRaceLabel when one is set.
					CarSpecialAttributeSystem.resetCarState();
					GameUiPoster.refreshItemCount(5);
					if (firstRaceLabel != null) {
						Report.missions.failLevel(firstRaceLabel, "中途重新开始比赛");
					}
					Report.missions.failLevel(screenLabel, "中途重新开始比赛");
					// Clearing the first-play label means a restarted race is not reported again
					// as a first play.
					firstRaceLabel = null;
				}
			});
		}

		pauseBuilder.setExitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quitMidRace();
			}
		});

		pauseDialog = pauseBuilder.build(setup);


		/**
		 * 内置调试面板。
		 */
		debugPanel = new DebugPanel(activity);
	}


	/**
	 * Reports the abandoned race as failed, then sends 3403 or 3405 to MessageHandler depending on
	 * GameHelper.canUse for the current mode, and finally closes the pause dialog.
	 */
	final void quitMidRace() {
		//中途退出
		if (firstRaceLabel != null) {
			Report.missions.failLevel(firstRaceLabel, "中途退出比赛");
		}
		Report.missions.failLevel(screenLabel, "中途退出比赛");
		firstRaceLabel = null;

		if (GameHelper.canUse(GameDataManager.getInstance().mode)) {
			MessageHandler.handler.sendEmptyMessage(3403);
		} else {
			MessageHandler.handler.sendEmptyMessage(3405);
		}
		pauseDialog.dismiss();
	}

	/**
	 * 显示比赛结束界面
	 */
	private void resetGameLayout() {
		//清除容器中的所有控件
		clearContainer();
		//移除对话框等视图
		hideTransientViews();
		//显示比赛结果
		showFinishView();
		//延迟显示获得的碎片
		if (fragmentId != -1) {
			// Runs 5000 ms later on the MessageHandler thread. It shows the pending results only
			// if FinishView.againPressed is not 1 by then.
			MessageHandler.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// A press of "again" on the finish view within those 5000 ms stops the
					// fragment dialog from showing.
					if (FinishView.againPressed != 1) {
						showPendingResults();
					}
				}
			}, 5000);
		}
	}

	/**
	 * 显示开始界面，必要时先显示说明界面
	 */
	private void showStartGuide() {
		// Every start is reported under screenLabel. A first play or a first gold guide also
		// reports under a label with a prefix.
		Report.missions.startLevel(screenLabel);
		if (GameHelper.isGoldMap(GameDataManager.getInstance().currentCarId)) {
			// On a gold map the guide overlay is shown while tutorialDone is true. Tapping it
			// clears the flag, saves the config and only then shows the countdown.
			if (GameDataManager.getInstance().tutorialDone) {
				//还有说明框需要显示
				final View guideView = gameRootView.findViewById(R.id.gold_guide);
				guideView.setVisibility(View.VISIBLE);
				guideView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						firstRaceLabel = "第一次" + screenLabel;
						Report.missions.startLevel(firstRaceLabel);
						guideView.setVisibility(View.GONE);
						GameDataManager.getInstance().tutorialDone = false;
						//保存记录到本地
						GameConfig.save(activity);
						showStartViewNow();
					}
				});
				// Returning here holds back the countdown until the guide is tapped.
				return;
			}
		} else {
			// A played value of 0 or 1 marks a first play, which is reported under its own label.
			if (GameDataManager.getInstance().played <= 1) {
				firstRaceLabel = "第一次" + screenLabel;
				Report.missions.startLevel(firstRaceLabel);
				GameConfig.save(activity);
			}
		}
		showStartViewNow();
	}

	/**
	 * 显示开始界面和比赛类型提示
	 */
	final void showStartViewNow() {
		// Throws if the activity was released or the layout lacks game_start. Otherwise it
		// replaces the frame's children with the single countdown view.
		if (activity != null) {
			FrameLayout layout = (FrameLayout) activity.findViewById(R.id.game_start);
			if (layout != null) {
				layout.removeAllViews();
				countdownView.setVisibility(View.VISIBLE);
				layout.addView(countdownView);
				// Each race type shows its own notice image, and gold races show none.
				switch (raceType) {
					case NORMAL:
						noticeView.showNoticeImage(R.drawable.game_tishi);
						break;
					case GOLD:
						break;
					case ELIMINATE:
						noticeView.showNoticeImage(R.drawable.game_tishi_eliminate);
						break;
					case TIMING:
						noticeView.showNoticeImage(R.drawable.game_tishi_timing);
						break;
					default:
						throw new RuntimeException("not find mRaceType=" + raceType);
				}
			} else {
				throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
			}
		} else {
			throw new RuntimeException("GameViewManager.showStartViewNow: mActivity == null");
		}
	}

	/**
	 * 显示3个任务的完成情况
	 */
	private void showPauseTaskCups() {
		// The loop runs for tasks 1 to 3. Each pass finds that task's four views in the dialog and
		// applies the state from computeTaskState. Only the cup image and the cup overlay are
		// changed.
		View pauseView = pauseBuilder.getDialogView();

		/**
		 * 计算每个任务的完成情况
		 */
		for (int i = 1; i <= 3; i++) {

			int taskState = computeTaskState(i);

			TextView taskLeftTxt = null;
			TextView taskRightTxt = null;
			View trophyImage = null;
			ViewGroup trophyOverlay = null;
			switch (i) {
				case 1: {
					taskLeftTxt = (TextView) pauseView.findViewById(R.id.task1_pause_txt);
					trophyImage = pauseView.findViewById(R.id.pause_task1_cup);
					taskRightTxt = (TextView) pauseView.findViewById(R.id.pause_task_num_1);
					trophyOverlay = (ViewGroup) pauseView.findViewById(R.id.pause_task1_cup_layout);
					break;
				}
				case 2: {
					taskLeftTxt = (TextView) pauseView.findViewById(R.id.task2_pause_txt);
					trophyImage = pauseView.findViewById(R.id.pause_task2_cup);
					taskRightTxt = (TextView) pauseView.findViewById(R.id.pause_task_num_2);
					trophyOverlay = (ViewGroup) pauseView.findViewById(R.id.pause_task2_cup_layout);
					break;
				}
				case 3: {
					taskLeftTxt = (TextView) pauseView.findViewById(R.id.task3_pause_txt);
					trophyImage = pauseView.findViewById(R.id.pause_task3_cup);
					taskRightTxt = (TextView) pauseView.findViewById(R.id.pause_task_num_3);
					trophyOverlay = (ViewGroup) pauseView.findViewById(R.id.pause_task3_cup_layout);
					break;
				}
				default: {
					throw new RuntimeException("this is error! taskState=" + taskState);
				}
			}

			setTaskState(taskLeftTxt, null, trophyImage, taskRightTxt, trophyOverlay, taskState);
		}
	}

	public static Game2DView getInstance() {
		if (instance == null) {
			// Reached when createSingleton was never called or release has already run.
			throw new RuntimeException("should call GameViewManager.createSingleton() first!");
		}
		return instance;
	}

	/**
	 * State 0 sets the cup_small_gral background and state 1 sets cup_small. State 2 shows the
	 * overlay and leaves the image as it was, and any other state throws.
	 */
	@SuppressLint("ResourceAsColor")
	private void setTaskState(TextView taskLeftTxt, View taskMidTxt, View trophyimage, TextView taskPriceTxt, ViewGroup trophyOverlay, int taskState) {
		switch (taskState) {
			case 0: {
				trophyimage.setBackgroundResource(R.drawable.cup_small_gral);
				break;
			}
			case 1: {
				trophyimage.setBackgroundResource(R.drawable.cup_small);
				break;
			}
			case 2: {
				trophyOverlay.setVisibility(View.VISIBLE);
				break;
			}
			default: {
				throw new RuntimeException("this is error! taskState=" + taskState);
			}
		}

	}

	/**
	 * A second call while an instance exists is ignored, so a new setup takes effect only after
	 * release.
	 */
	public static void createSingleton(RaceActivity acti, CarSetup driveSetup) {
		if (instance == null) {
			instance = new Game2DView(acti, driveSetup);
		}
	}

	private void initGameView(CarSetup driveSetup) {
		//实例化游戏视图，背景等等
		gameView = new GameView(activity, driveSetup);
		gameRootView = (ViewGroup) gameView.getRootView();
	}

	public static boolean hasInstance() {
		return instance != null;
	}

	/**
	 * 通过控制数组计算每个任务的完成情况
	 *
	 * @return 任务完成情况
	 * @see Game2DView#taskStates
	 */
	private int computeTaskState(int curTask) {
		// A task found in taskStates gives 1. Otherwise the task gives 2 if
		// GameHelper.containsSlot holds for the current car, lap and task, and 0 if not. For
		// example, with taskStates {1,0,0} and task 2 filled in an earlier race, tasks 1, 2 and 3
		// give 1, 2 and 0.
		boolean taskGot = false;
		for (int j = 0; j < taskStates.length; j++) {
			if (taskStates[j] == curTask) {
				taskGot = true;
				break;
			}
		}
		if (taskGot) {
			return 1;
		} else {
			if (GameHelper.containsSlot(
					GameDataManager.getInstance().currentCarId,
					GameDataManager.getInstance().currentLap, curTask)) {
				return 2;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Set by the continue listener and read by the handler's what 2 branch.
	 */
	boolean pendingRestart;

	/**
	 * 显示教程中的每一步
	 *
	 * @param step
	 */
	final void showTutorialStep(int step) {
		// Looks up nine tutorial views: 0 is the overlay, 1 to 6 are button and balloon pairs for
		// three steps, 7 is the control image and 8 is its description.
		final View[] vs = new View[]{
				gameRootView.findViewById(R.id.game_tutorial),   //0
				gameRootView.findViewById(R.id.game_tutorial_1_btn),    //1
				gameRootView.findViewById(R.id.game_tutorial_1_balloon),//2
				gameRootView.findViewById(R.id.game_tutorial_2_btn),    //3
				gameRootView.findViewById(R.id.game_tutorial_2_balloon),//4
				gameRootView.findViewById(R.id.game_tutorial_3_btn),    //5
				gameRootView.findViewById(R.id.game_tutorial_3_balloon),//6
				gameRootView.findViewById(R.id.game_tutorial_control_img),
				gameRootView.findViewById(R.id.game_tutorial_control_desc)
		};

		// Each step begins by hiding all nine views and stopping their animations, so only the
		// views of the current step stay visible.
		for (View view : vs) {
			view.clearAnimation();
			view.setVisibility(View.INVISIBLE);
		}

		final TextView ss = (TextView) vs[8];
		final Animation a = AnimationUtils.loadAnimation(activity, R.anim.shake_y_infinite);
		// Steps 1, 3, 4 and 6 post the next step after 2000 ms. Steps 2, 5 and 7 send 3400 and
		// schedule nothing here. Step 8 ends the tutorial.
		switch (step) {
			case 1: {
				vs[0].setVisibility(View.VISIBLE);
				vs[0].setBackgroundResource(0);

				vs[7].setVisibility(View.VISIBLE);
				vs[7].setBackgroundResource(R.drawable.game_tutorial_touch);
				((AnimationDrawable) vs[7].getBackground()).start();
				ss.setText(R.string.game_tutorial_control_touch);
				ss.setVisibility(View.VISIBLE);

				// Goes through handler, so the what 1 branch of handleMessage calls
				// showTutorialStep(2) on this object.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = 2;
						handler.sendMessage(msg);
					}
				}, 2000);
				break;
			}
			case 2: {
				vs[0].setVisibility(View.VISIBLE);
				vs[0].setBackgroundResource(R.drawable.tutorial_bg);
				vs[1].setVisibility(View.VISIBLE);
				vs[2].setVisibility(View.VISIBLE);
				vs[2].startAnimation(a);
				MessageHandler.handler.sendEmptyMessage(3400);
				break;
			}
			case 3: {
				MessageHandler.handler.sendEmptyMessage(3401);
				vs[0].setVisibility(View.VISIBLE);
				vs[0].setBackgroundResource(0);

				vs[7].setVisibility(View.VISIBLE);
				vs[7].setBackgroundResource(R.drawable.game_tutorial_gravity);
				((AnimationDrawable) vs[7].getBackground()).start();
				ss.setText(R.string.game_tutorial_control_gravity);
				ss.setVisibility(View.VISIBLE);

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = 4;
						handler.sendMessage(msg);
					}
				}, 2000);
				// Step 3 also switches the activity to the control type of the game_gravity view,
				// to match the gravity animation.
				activity.switchControlType(activity.findViewById(R.id.game_gravity));
				break;
			}
			case 4: {
				vs[0].setVisibility(View.GONE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = 5;
						handler.sendMessage(msg);
					}
				}, 2000);
				break;
			}
			case 5: {
				vs[0].setVisibility(View.VISIBLE);
				vs[0].setBackgroundResource(R.drawable.tutorial_bg);
				vs[3].setVisibility(View.VISIBLE);
				vs[4].setVisibility(View.VISIBLE);
				vs[4].startAnimation(a);
				((TextView) activity.findViewById(R.id.game_tutorial_2_num)).setText(
						"" + GameDataManager.getInstance().getMissiles());
				MessageHandler.handler.sendEmptyMessage(3400);
				break;
			}
			case 6: {
				MessageHandler.handler.sendEmptyMessage(3401);
				vs[0].setVisibility(View.GONE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = 7;
						handler.sendMessage(msg);
					}
				}, 2000);

				// Calls gameView directly, so this step, like step 8, needs a non-gold race.
				gameView.useItem(1);
				break;
			}
			case 7: {
				vs[0].setVisibility(View.VISIBLE);
				vs[0].setBackgroundResource(R.drawable.tutorial_bg);
				vs[5].setVisibility(View.VISIBLE);
				vs[6].setVisibility(View.VISIBLE);
				vs[6].startAnimation(a);
				((TextView) activity.findViewById(R.id.game_tutorial_3_num)).setText(
						"" + GameDataManager.getInstance().getSpeedUps());
				MessageHandler.handler.sendEmptyMessage(3400);
				break;
			}
			// This case has no break, so it falls through to default and also hides the overlay.
			// played 2 is saved so the tutorial is not shown again.
			case 8: {
				vs[0].setVisibility(View.GONE);
				MessageHandler.handler.sendEmptyMessage(3401);
				gameView.useItem(4);
				// Once played is 2, showStartGuide no longer treats the race as a first play.
				GameDataManager.getInstance().played = 2;
				//保存记录到本地
				GameConfig.save(activity);
				//继续执行default
			}
			default: {
				vs[0].setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * 显示比赛结果
	 */
	private void showFinishView() {
		// The stage's tasks: 1 finish the race, 2 finish in the top two, 3 win. One done for the
		// first time is this race's, stored, and its cups added; FinishView saves.
		int[] places = { Integer.MAX_VALUE, 2, 1 };
		PlayerData pd = GameDataManager.getInstance();
		for (int task = 1; task <= 3; task++) {
			// For example, rank 2 earns task 1 (2 ≤ MAX_VALUE) and task 2 (2 ≤ 2) but not task 3
			// (2 > 1), giving {1,2,0} when neither slot was filled before. An earlier-filled task
			// is skipped, so its cups are never added twice.
			if (rank <= places[task - 1] && !GameHelper.containsSlot(pd.currentCarId, pd.currentLap, task)) {
				taskStates[task - 1] = task;
				GameHelper.fillSlot(pd.currentCarId, pd.currentLap, task);
				pd.setCups(pd.getCups() + GameHelper.getTaskCups(pd.currentCarId, pd.currentLap, task));
			}
		}
		// FinishView receives the same taskStates array, so it sees exactly the tasks earned in
		// this race.
		FinishView finishView = new FinishView(activity, rank, taskStates);
		resultView = finishView.getView();
		// A non-null resultView also stops showPauseDialog from showing the pause dialog.
		container.addView(resultView);
	}

	/**
	 * 是否显示获得碎片等信息
	 */
	final void showPendingResults() {
		// With no fragment pending in a non-gold race, showTehuiOffer is called when
		// GameDataManager's pending count is above 0.
		if (this.fragmentId == -1 && (raceType == RaceType.NORMAL || raceType == RaceType.ELIMINATE || raceType == RaceType.TIMING)) {
			FinishView finishView = new FinishView();
			//显示升级提示
			if (GameDataManager.getInstance().pending > 0) {
				finishView.showTehuiOffer(activity);
			}
		}

		//显示获得碎片的对话框
		if (this.fragmentId != -1) {
			touchDialog = new TouchDismissDialog(activity, true);
			// Ids above 314 belong to Thunder Snake and give number id+1-315. Others belong to
			// White Phantom and give id+1-309. For example, id 316 gives 2, and id 310 also gives
			// 2.
			boolean isThunder = this.fragmentId > 314;
			final int fragmentNumber = isThunder ? this.fragmentId + 1 - 315 : this.fragmentId + 1 - 309;
			touchDialog.playEnterAnimation(activity);

			String bossName = isThunder ? "Thunder Snake" : "White Phantom";
			touchDialog.setMessage("Get " + bossName + "'s fragment" + fragmentNumber);

			// Thunder Snake images are offset by 6, so Thunder Snake id 316 uses image 8 while
			// White Phantom id 310 uses image 2.
			if (this.fragmentId < 315) {
				touchDialog.setCarImage(fragmentNumber);
			} else {
				//图片编号要加6
				int imageNumber = fragmentNumber + 6;
				touchDialog.setCarImage(imageNumber);
			}

			touchDialog.show();

			// Resetting the id makes the dialog show once per fragment.
			this.fragmentId = -1;
		}
	}

	/**
	 * 清空界面容器
	 */
	private void clearContainer() {
		container.removeAllViews();
	}

	/**
	 * 移除对话框等视图
	 */
	private void hideTransientViews() {
		// This only drops the reference to the result view. Removing it from the screen is left to
		// clearContainer or removeResultView.
		if (resultView != null) {
			resultView = null;
		}
		if (pauseDialog != null) {
			pauseDialog.dismiss();
		}
		if (touchDialog != null) {
			touchDialog.dismiss();
		}

		//隐藏任务提示
		if (gameRootView != null) {
			// Skipped once release has nulled gameRootView.
			gameRootView.findViewById(R.id.game_task).setVisibility(View.GONE);
		}
	}

	/**
	 * 更新进度条view
	 *
	 * @param progress - 进度 [0..1]
	 * @param index    - -1: 玩家进度条
	 */
	public void updateProgress(float progress, int index) {
		// index -1 is the player's bar; it needs a non-gold race because gameView is used without
		// a check.
		gameView.updateProgress(progress, index);
	}

	public void showCountdown(int position) {

		// Only eliminate and timing races have this countdown; any other race type throws.
		switch (raceType) {
			case ELIMINATE:
			case TIMING: {
				gameView.showCountdown(position);
				break;
			}
			default: {
				throw new RuntimeException("not find mRaceType=" + raceType);
			}
		}
	}

	private CarSetup setup;

	/**
	 * 在对应的排名位置上显示名次
	 */
	public void setRankText(int index, int rank) {
		// For the player, at index -1, rank is stored so showFinishView and getRank can use it.
		gameView.setRankText(index, rank);
		// Index -1 (the player) stores rank as the rank shown on the finish view.
		if (index == -1) {
			this.rank = rank;
		}
	}

	/**
	 * 道具再次可用前的间隔
	 */
	public void updateItemCooldown(int id, long timeMillis) {
		// Normal, eliminate and timing races are supported; gold races throw.
		switch (raceType) {
			case ELIMINATE:
			case TIMING:
			case NORMAL: {
				gameView.updateItemCooldown(id, timeMillis);
				break;
			}
			default: {
				throw new RuntimeException("not find mRaceType=" + raceType);
			}
		}
	}

	/**
	 * 各种任务的进度
	 */
	public void updateProgressFlag(int index, boolean hidden) {
		switch (raceType) {
			case ELIMINATE:
			case TIMING:
			case NORMAL: {
				gameView.updateProgressFlag(index, hidden);
				break;
			}
			default: {
				throw new RuntimeException("not find mRaceType=" + raceType);
			}
		}
	}

	public void showAttributeGain(int id, boolean missile, boolean defense, boolean speed,
	                              boolean mine, boolean big) {
		// id 1 to 4 pick an attribute image. id 0 passes resource 0 from the unset slot, and any
		// id outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		int[] attributeImages = new int[5];
		attributeImages[1] = R.drawable.attribute_bless_game;
		attributeImages[2] = R.drawable.attribute_supply_game;
		attributeImages[3] = R.drawable.attribute_concentrate_game;
		attributeImages[4] = R.drawable.attribute_miracle_game;

		noticeView.showAttributeGain(attributeImages[id], missile, defense,
				speed, mine, big);
	}

	/**
	 * 显示当前局内的金币数量
	 */
	public void setGoldNum(long goldNum) {
		// The value is kept because showGoldResult passes it to FinishGoldView.
		this.goldNum = goldNum;

		goldView.setGoldNum(goldNum);
	}


	/**
	 * 显示当前游戏时间
	 */
	public void updateTimer(long time, int gameMode) {


		// Non-gold races pass both values on to gameView.
		switch (raceType) {
			case TIMING:
			case ELIMINATE:
			case NORMAL: {
				gameView.updateTimer(time, gameMode);
				break;
			}
			// Gold races show only the time, and gameMode is ignored.
			case GOLD: {

				goldView.setTimeDisplay(time);
				break;
			}
			default: {
				throw new RuntimeException("not find mRaceType=" + raceType);
			}
		}
	}

	/**
	 * 显示某项任务完成的提示语
	 */
	public void showTaskText(String label) {

		// Shows the label in the game_task view. The attached animation hides the view again when
		// it ends, and a success sound plays.
		final View taskTxt = gameRootView.findViewById(R.id.game_task);
		final TextView taskTextView = (TextView) gameRootView.findViewById(R.id.game_task_text);

		taskTextView.setText(label);
		taskTxt.setVisibility(View.VISIBLE);

		final Animation a = AnimationUtils.loadAnimation(activity, R.anim.game_task);
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				taskTxt.setVisibility(View.GONE);
			}
		});
		taskTxt.setAnimation(a);
		SoundManager.getInstance().playSound(R.raw.task_successful);
	}

	/**
	 * 设置控件是否可见
	 */
	public void setControlsVisible(boolean flag) {

		// Unlike most forwarders, an unlisted race type is ignored here instead of throwing.
		switch (raceType) {
			case NORMAL:
			case ELIMINATE:
			case TIMING:
				gameView.setControlsVisible(flag);
				break;
			case GOLD:
				goldView.setTouchControlVisible(flag);
				break;
			default:
				break;
		}
	}

	/**
	 * 显示最终结果
	 */
	public void showRaceView() {

		// Non-gold races record the earned tasks and show the finish view, with any fragment
		// dialog delayed. Gold races show the gold result at once.
		switch (raceType) {
			case TIMING:
			case ELIMINATE:
			case NORMAL: {
				resetGameLayout();
				break;
			}
			case GOLD: {
				showGoldResult();
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * Only eliminate and timing races flash the time; other types throw with the setup in the
	 * message.
	 */
	public void setTimeFlash(boolean visible, boolean isMinus) {
		switch (raceType) {
			case TIMING:
			case ELIMINATE: {
				gameView.setTimeFlash(visible, isMinus);
				return;
			}
			default: {
				throw new RuntimeException("not find mRaceType=" + setup);

			}
		}
	}

	/**
	 * Only eliminate and timing races show an elimination; other types throw.
	 */
	public void showEliminated(int rank) {
		switch (raceType) {
			case TIMING:
			case ELIMINATE: {
				gameView.showEliminated(rank);
				return;
			}
			default: {
				throw new RuntimeException("not find mRaceType=" + raceType);

			}
		}
	}

	/**
	 * 普通比赛中排名等于stageIndex时显示提示
	 *
	 * @param rank
	 */
	public void checkLastGroup(int rank) {
		// Only normal races react, and only when rank equals stageIndex.
		if (raceType == RaceType.NORMAL) {
			if (rank == stageIndex) {
				noticeView.showLastGroup();
			}
		}
	}

	/**
	 * Starts at 0, so resetRound's checkLastGroup(0) shows the notice unless setStageIndex set
	 * another value.
	 */
	private int stageIndex;

	public void setStageIndex(int stageIndex) {
		this.stageIndex = stageIndex;
	}

	/**
	 * 启用按钮
	 */
	public void enableControls() {

		// Gold races enable their buttons through goldView; other race types use gameView.
		switch (raceType) {
			case TIMING:
			case ELIMINATE:
			case NORMAL: {
				gameView.enableControls();
				break;
			}
			case GOLD: {
				goldView.enableButtons();
				break;
			}
			default: {
				throw new RuntimeException("not find mRaceType=" + raceType);

			}
		}
	}

	/**
	 * 禁用按钮
	 */
	public void disableControls() {

		// Called before the countdown is put back, whether from the continue listener or from
		// pauseAndShowStart.
		switch (raceType) {
			case TIMING:
			case ELIMINATE:
			case NORMAL: {
				gameView.disableControls();
				break;
			}
			case GOLD: {
				goldView.disableButtons();
				break;
			}
			default: {
				throw new RuntimeException("not find mRaceType=" + raceType);

			}
		}
	}

	/**
	 * -1 means no fragment. Any other id makes the race end show the fragment dialog.
	 */
	public void setFragmentId(int id) {
		this.fragmentId = id;
	}

	/**
	 * After this runs, the object must not be used, because its views, activity and handler
	 * targets are gone.
	 */
	public void release() {
		if (gameView != null) {
			gameView.refreshItems();
		}
		// Clearing the static reference first makes hasInstance false and lets createSingleton
		// build a fresh instance.
		if (instance != null) {
			instance = null;
		}

		// Tutorial steps still queued would run against the released views.
		handler.removeCallbacksAndMessages(null);
		//清空游戏主界面
		gameRootView.removeAllViews();
		//释放视图内容
		gameRootView = null;

		// Runs after gameRootView is null, so only the dialogs are dismissed here.
		hideTransientViews();
		activity = null;
		clearContainer();

		container = null;

		noticeView = null;
		taskStates = null;

		fragmentId = -1;
	}

	public void noop(int rank) {
	}

	/**
	 * 在重新开始比赛可能需要的事情
	 */
	public void resetRound() {

		//重设控件以显示正确内容
		gameView.refreshAll();

		// With stageIndex still 0, this shows the last-group notice in a normal race.
		checkLastGroup(0);

		//进度条置为零
		GameUiPoster.showSpeed(0);

		//重置时间
		updateTimer(0, 0);
		// Closes the pause dialog and any fragment dialog left from the previous round.
		hideTransientViews();
	}


	public void showSpeed(int speed) {
		gameView.showSpeed(speed);
	}

	/**
	 * 把游戏主界面加入容器
	 */
	public void addLayout() {
		// Android's addView throws if the root already has a parent, so this is called once for
		// each root view.
		container.addView(gameRootView);
		Log.i("index", "添加布局完毕");
	}

	/**
	 * 显示Aim提示
	 */
	public void showAimWarning() {
		noticeView.showAimWarning();
	}

	/**
	 * Does nothing in gold races, where gameView is null.
	 */
	public void useItem(int id) {
		if (gameView != null) {
			gameView.useItem(id);
		}
	}

	/**
	 * Shows the item count of this type again; gold races have no item buttons.
	 */
	public void refreshItemCount(int type) {
		if (gameView != null) {
			gameView.refreshItemCount(type);
		}
	}


	/**
	 * 显示导弹警报
	 */
	public void showMissileWarning() {
		noticeView.showMissileWarning();
	}

	/**
	 * 显示金币比赛结果
	 */
	public void showGoldResult() {
		//说明界面不再显示
		if (GameDataManager.getInstance().tutorialDone) {
			GameDataManager.getInstance().tutorialDone = false;
		}
		clearContainer();
		// The result view gets the race's gold and the gold the GoldView reports as banked, and it
		// fills the container.
		resultView = new FinishGoldView(activity, goldNum, goldView.getBankedGold()).getView();
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(resultView, containerParams);
		//显示是否可以进阶
		showPendingResults();

		//提交成就
		if (GameHelper.isLastStageOfMap()) {
			// achievementIds is indexed from 0 while currentCarId starts at 1, so chapter 1 uses
			// entry 0.
			String achievementStr = this.activity.getString(GameProgressSaver.achievementIds[GameDataManager.getInstance().currentCarId - 1]);
			// Unlocks the map's achievement and submits a score, both keyed by the current
			// chapter.
			GameProgressSaver.getInstance().unlockAchievement(activity, achievementStr);
			GameProgressSaver.getInstance().submitScore(activity, GameProgressSaver.achievementIds[GameDataManager.getInstance().currentCarId - 1]);
		}
	}

	public void resetWarnings() {
		noticeView.showBigWarning();
		noticeView.resetHit();
	}

	public void showMineHit() {
		noticeView.showMineHit();
	}

	/**
	 * Same calls as showMineHit.
	 */
	public void showMineHitAgain() {
		noticeView.showMineHit();
	}

	public void showMineShakeAndStop() {
		noticeView.showMineShake();
		noticeView.showEnemyStop();
	}

	public void showMissileEffects() {
		noticeView.showMissileHit();
		noticeView.showStopMissile();
	}

	/**
	 * Same calls as showMissileEffects.
	 */
	public void showMissileEffectsAgain() {
		noticeView.showMissileHit();
		noticeView.showStopMissile();
	}

	/**
	 * 暂停游戏并显示暂停界面
	 */
	public void showPauseDialog() {
		// The engine is paused even when the dialog is not shown, for example while a result view
		// is already up.
		Engine3D.getInstance().pause();
		//已有结果界面时不显示暂停界面
		if (resultView == null) {
			// An open dialog is not shown again, so the cups are not refilled while it is open.
			if (pauseDialog == null || !pauseDialog.isShowing()) {
				if ((setup.getSetup().mode == RaceMode.SINGLE) && raceType != RaceType.GOLD) {
					//显示每个任务情况
					showPauseTaskCups();
				}

				pauseDialog.show();
			}
		}
	}


	/**
	 * Set only when a first play is detected. While set, fail reports also go out under this
	 * label.
	 */
	String firstRaceLabel = null;

	/**
	 * 先禁用控件，再显示开始界面
	 */
	public void pauseAndShowStart() {

		// Controls stay disabled until enableControls is called; showStartGuide may first wait for
		// a tap on the gold guide.
		disableControls();

		showStartGuide();
	}

	public int getRank() {
		return rank;
	}

	/**
	 * 从容器中移除结果界面
	 */
	public void removeResultView() {
		// Removes the view stored by the last result screen, leaving the rest of the container in
		// place.
		container.removeView(resultView);
	}
}
