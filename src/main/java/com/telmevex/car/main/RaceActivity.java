/*
 * Runs one race screen. onCreate reads the GameData extra, sets up RuntimeGameInfo, shows the
 * loading dialog and starts the inherited game loop. On the first drawn frame it swaps the loading
 * screen for the Game2DView overlay and its start prompt. After that, numbered messages in
 * onMessage drive pause, resume and restart, and leaving the screen. Every exit runs finishRace,
 * then beforeActivitySwitch, startActivity and afterActivitySwitch in that order. The static
 * paused flag and notifications on GameThreadLock.class wake the game thread after a pause or when
 * window focus returns.
 */
package com.telmevex.car.main;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pokegame.moto.R;
import com.threed.jpct.GLSLShader;
import com.telmevex.car.config.ConfigManager;
import com.telmevex.car.config.EngineConfig;
import com.telmevex.car.debug.DebugWindowService;
import com.telmevex.car.debug.PerformanceProfilingWindow;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.data.CarSetup;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.car.play.goldrace.GoldRaceScene;
import com.telmevex.car.scene.AssetShaderLoader;
import com.telmevex.car.scene.LoadingScreen;
import com.telmevex.car.scene.SceneFactory;
import com.telmevex.car.stats.GameStats;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.view2d.game.Game2DView;
import com.telmevex.car.view2d.game.GameThreadLock;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.selectcar.SelectCar;
import com.telmevex.car.view2d.selectmap.SelectMap;
import com.telmevex.car.view2d.skill.TasksAndTools;
import com.telmevex.car.view2d.skill.UpgradeSkills;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.app.GameActivity;
import com.telmevex.woo3d.components.GameScene;
import com.telmevex.woo3d.context.GameController;
import com.telmevex.woo3d.media.Engine3D;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.debug.DebugLog;
import com.telmevex.woo3d.util.Logger;

public class RaceActivity extends GameActivity {
	/**
	 * Set by finishRace and reset in onCreate. While true, onMessage drops every message, so a
	 * queued message cannot act on an activity that is already finishing.
	 */
	private boolean finishing = false;
	/**
	 * Static, so it is shared by every instance. onPause sets it. resumeGame and releaseGame clear
	 * it, and so does onWindowFocusChanged when focus returns, which also wakes the game thread.
	 */
	public static boolean paused = false;

	/**
	 * Captured in onCreate right after applyGameData initializes RuntimeGameInfo; read later by
	 * returnToSelectCar.
	 */
	private CarSetup carSetup;
	/**
	 * Reset to 0 inside the GameThreadLock monitor each time wakeGameThread notifies.
	 */
	public static int sessionCounter = 0;

	/**
	 * Becomes true only inside the runnable posted from onDrawFirstFrame. Until then onGamePause,
	 * onGameResume and onBackPressed do nothing.
	 */
	boolean gameRunning = false;
	/**
	 * Makes releaseGame run its body at most once.
	 */
	private boolean destroyed;

	@Override
	public void onDrawFirstFrame() {
		Logger.log("on draw first frame");
		// View.post runs the runnable on the UI thread. Game2DView must be created before
		// show2DView and restartGameView, because both reach it through getInstance.
		getRenderer().getSurfaceView().post(new Runnable() {
			@Override
			public void run() {
				LoadingScreen.getInstance().exit();
				Game2DView.createSingleton(RaceActivity.this, RuntimeGameInfo.getInstance().getCarSetup());
				show2DView();
				restartGameView();
				gameRunning = true;
			}
		});

		// The profiling window gets the world and controller and is only opened when profiling is
		// enabled in the config.
		if (!ConfigManager.getInstance().isProfilingEnabled())
			return;

		PerformanceProfilingWindow.world = getGameContext().getWorld();
		AnimationManager.checkNotNull(PerformanceProfilingWindow.world);
		PerformanceProfilingWindow.gameController = getGameContext().getController();
		DebugWindowService.startWindow(getApplicationContext(),
				PerformanceProfilingWindow.class);
	}

	@Override
	protected void addGLView(GLSurfaceView glView) {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.view_3d);
		rl.addView(glView);
	}

	@Override
	protected void onMessage(Message msg) {
		if (finishing)
			return;

		switch (msg.what) {
		// Pauses the controller and the engine. The pause menu is shown only when arg1 is 1.
		case 3400:
			Logger.log("pause game 1");
			pauseGame3D();
			if (msg.arg1 == 1) {
				Game2DView.getInstance().showPauseDialog();
				Logger.log("show pause game menu");
			}
			break;

		case 3401:
			// resumeGame calls Engine3D.resume again; the engine is resumed before the controller.
			Engine3D.getInstance().resume();

			resumeGame();
			break;

		case 3402:
			// Restart: the game is resumed first, then the play logic is asked to reset and this
			// thread blocks until it is notified on PlayLogic.class.
			GameStats.firstRace = false;

			Logger.log("restart game 1");
			resumeGame();

			// The monitor is taken before sending. A notify on PlayLogic.class must hold this
			// monitor, so it cannot arrive between send and wait and be missed. An interrupt only
			// prints the stack trace and waits again.
			synchronized (PlayLogic.class) {
				com.telmevex.woo3d.message.MessageRouter.getRouter("CAR_V24")
						.send(3402, null);
				// keep waiting if interrupted
				while (true) {
					try {
						PlayLogic.class.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						continue;
					}
					break;
				}
			}
			// Runs only after the wait returns, so the round and start prompt are reset after the
			// play logic has been notified.
			Game2DView.getInstance().resetRound();

			restartGameView();
			break;

		case 4302:
			noop();
			break;

		case 3403:
			returnToSelectMapScreen();
			break;

		case 3407:
			returnToUpgradeSkills();
			break;

		case 3405:
			returnToSelectCar();
			break;

		case 3406:
			routeAfterRace();
			break;

		case 3409:
			returnToChallenge(1, msg.arg1);
			break;

		case 3408:
			returnToChallenge(0, msg.arg1);
			break;

		default:
			// Any message code not listed here throws.
			throw new RuntimeException("undefined msg: " + msg.what);
		}
	}

	/**
	 * Views absent from the current layout are skipped. INVISIBLE keeps their layout space, so the
	 * screen does not shift when the controls are toggled.
	 */
	public void setControlsVisible(boolean visible) {

		View touchControlView = findViewById(R.id.touch_control);
		View controlLeftView = findViewById(R.id.control_left);
		View controlRightView = findViewById(R.id.control_right);
		if (visible) {
			if (touchControlView != null) {
				touchControlView.setVisibility(View.VISIBLE);
			}
			if (controlLeftView != null) {
				controlLeftView.setVisibility(View.VISIBLE);
			}
			if (controlRightView != null) {
				controlRightView.setVisibility(View.VISIBLE);
			}
		} else {
			if (touchControlView != null) {
				touchControlView.setVisibility(View.INVISIBLE);
			}
			if (controlLeftView != null) {
				controlLeftView.setVisibility(View.INVISIBLE);
			}
			if (controlRightView != null) {
				controlRightView.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Hook that every exit calls right after startActivity. The separate-process subclass
	 * overrides it to end the process.
	 */
	protected void afterActivitySwitch() {
		Logger.log("after switching to other activity");
	}

	/**
	 * Hook that every exit calls after finishRace and before startActivity.
	 */
	protected void beforeActivitySwitch() {
		Logger.log("before switching to other activity");
	}

	@Override
	protected com.telmevex.woo3d.config.EngineConfigurator createConfig() {
		return new EngineConfig();
	}

	public void dummy(View v) {

	}

	@Override
	protected String getGameName() {
		// The same string names the message router used by the restart message in onMessage.
		return "CAR_V24";
	}

	@Override
	protected GameScene createScene() {
		return new SceneFactory();
	}

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	@Override
	protected void releaseGame() {
		if (destroyed)
			return;
		destroyed = true;

		ActivityLifecycle.handleDestroy(this);

		releaseAll();

		paused = false;

		if (ConfigManager.getInstance().isProfilingEnabled())
			DebugWindowService.sendCloseIntent(getApplicationContext(),
					PerformanceProfilingWindow.class);

		Engine3D.getInstance().release();
	}

	@Override
	protected void onGamePause() {
		Logger.log("on game pause");
		if (getGameContext().getController().getState() == GameController.GameState.PAUSE || !gameRunning)
			return;

		DebugLog.log("gold", "pause 3d game ");
		pauseGame3D();

		Game2DView.getInstance().showPauseDialog();
	}

	@Override
	protected void onGameResume() {
		if (!gameRunning)
			return;
		getGameContext().getController().restore();
	}

	final void show2DView() {
		DebugLog.log("msg", "show2DView");
		Game2DView.getInstance().addLayout();
	}

	private void initScene() {
		LoadingScreen.createSingleton(this);
		LoadingScreen.getInstance().showLoadingDialogOnUi();
	}

	/**
	 * Pauses the game and shows the start prompt; it runs on first show and after each restart.
	 */
	final void restartGameView() {
		Game2DView.getInstance().pauseAndShowStart();
	}

	/**
	 * stage is one of the negative values from routeAfterRace and is passed to SelectMap as the
	 * "state" extra.
	 */
	private void openSelectMap(int stage) {
		finishRace();

		beforeActivitySwitch();
		Intent intent = new Intent(getApplicationContext(), SelectMap.class);
		intent.putExtra("state", stage);
		startActivity(intent);
		afterActivitySwitch();
	}

	/**
	 * The rank is read before finishRace. ranking carries that rank only when finishedLevel is 1.
	 * For example, message 3409 with arg1 1 and rank 80 sends 80, and arg1 0 sends 0.
	 */
	private void returnToChallenge(int type, int finishedLevel) {
		Logger.log("return to challenge");
		int percent = Game2DView.getInstance().getRank();

		finishRace();

		beforeActivitySwitch();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("backFromRace", true);
		intent.putExtra("ranking", finishedLevel == 1 ? percent : 0);
		startActivity(intent);
		afterActivitySwitch();
	}

	/**
	 * Must run before anything reads RuntimeGameInfo. onCreate takes carSetup from it right after.
	 */
	private void applyGameData(GameData gameData) {
		GoldRaceScene.bigGoldPending = gameData.isEnabled();
		DebugLog.log("gold", "gen big gold: " + GoldRaceScene.bigGoldPending);

		// 设置运行环境
		RuntimeGameInfo.init(this, gameData);
	}

	private void noop() {
	}

	private void clear2DView() {
		Game2DView.getInstance().release();
	}

	/**
	 * Closes this race and launches a fresh single-mode race with an empty int array, built from
	 * GameData.create rather than the current intent.
	 */
	private void startNextLevel() {
		Logger.log("进入下一关："
				+ GameDataManager.getInstance().currentCarId
				+ "/"
				+ GameDataManager.getInstance().currentLap);

		finishRace();

		beforeActivitySwitch();
		GameData gameData = GameData.create(RaceMode.SINGLE, new int[0]);
		GameLauncher.launchGame(RaceActivity.this, gameData);
		afterActivitySwitch();
	}

	private void routeAfterRace() {
		// advanceStage returns -3, -2 or -1, which all open the map screen with that value. 0 goes
		// to the next level when the current car id is a gold map, and otherwise to tool
		// selection. Any other value does nothing, so the activity stays open and finishing stays
		// false.
		int stage = GameHelper.advanceStage();

		switch (stage) {
		case -3:
			openSelectMap(stage);
			break;
		case -2:
			openSelectMap(stage);
			break;
		case -1:
			openSelectMap(stage);
			break;
		case 0:
			if (GameHelper.isGoldMap(GameDataManager.getInstance().currentCarId))
				startNextLevel();
			else
				returnToSelectTool();
			break;
		default:
			break;
		}
	}

	/**
	 * The controller is paused before the engine; resumeGame reverses this order.
	 */
	private void pauseGame3D() {
		getGameContext().getController().pause();
		Engine3D.getInstance().pause();
	}

	private void finishRace() {
		// finishing is set first so that messages arriving during teardown are dropped. The config
		// is saved before finish().
		finishing = true;

		GameConfig.save(this);
		GameStats.firstRace = false;
		finish();
	}

	private void releaseAll() {
		Logger.log("release all!");
		// The controller listener is detached before the 2D view and runtime info are released.
		getGameContext().getController().setListener(null);

		Logger.log("destroy 2d view!");
		clear2DView();

		RuntimeGameInfo.getInstance().release();
	}

	/**
	 * The engine is resumed, then the controller; then threads waiting on GameThreadLock are woken
	 * and paused is cleared.
	 */
	private void resumeGame() {
		
		Engine3D.getInstance().resume();
		
		Logger.log("resume game 1");
		getGameContext().getController().resume();

		wakeGameThread();
		paused = false;
	}

	private void returnToUpgradeSkills() {
		Logger.log("return to enchance skill");
		finishRace();

		beforeActivitySwitch();
		Intent intent = new Intent(getApplicationContext(),
				UpgradeSkills.class);
		intent.putExtra("flag", true);
		startActivity(intent);
		afterActivitySwitch();
	}

	private void returnToSelectCar() {
		Logger.log("return to select car");
		finishRace();

		beforeActivitySwitch();
		Intent intent = new Intent(getApplicationContext(), SelectCar.class);
		intent.putExtra("from", "race");

		// carSetup is captured in onCreate, so this reflects the setup this race started
		// with.
		if (carSetup.getSetup().mode == RaceMode.SINGLE) {
			intent.putExtra("type", "normal");
		} else {
			intent.putExtra("type", "challenge");
		}

		// Maps the GameDataManager mode to the "suggest" extra: 0 gives "2", 1 to 4 give "5", 5
		// gives "6", and 6, 7 or any other value gives "7".
		switch (GameDataManager.getInstance().mode) {
		case 0:
			intent.putExtra("suggest", "2");
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			intent.putExtra("suggest", "5");
			break;
		case 5:
			intent.putExtra("suggest", "6");
			break;
		case 6:
		case 7:
			intent.putExtra("suggest", "7");
			break;
		default:

			intent.putExtra("suggest", "7");
			break;
		}

		startActivity(intent);
		afterActivitySwitch();
	}

	private void returnToSelectMapScreen() {
		Logger.log("return to seclect map");
		finishRace();

		beforeActivitySwitch();
		startActivity(new Intent(getApplicationContext(), SelectMap.class));
		afterActivitySwitch();
	}

	private void returnToSelectTool() {
		Logger.log("return to select tool");
		finishRace();

		beforeActivitySwitch();
		Intent intent = new Intent(getApplicationContext(),
				TasksAndTools.class);
		// The mode is passed as a decimal string, for example mode 3 becomes "3".
		intent.putExtra("from", "" + GameDataManager.getInstance().mode);
		Logger.log("from 1 " + GameDataManager.getInstance().mode);
		startActivity(intent);
		afterActivitySwitch();
	}

	/**
	 * Wakes every thread waiting on the GameThreadLock.class monitor. The counter is reset while
	 * the lock is held.
	 */
	public void wakeGameThread() {
		synchronized (GameThreadLock.class) {
			Logger.log("notify RaceActivity");
			GameThreadLock.class.notifyAll();
			sessionCounter = 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The loading dialog is shown before setContentView. The shader locator is installed
		// before startGame so shaders load from assets. The "gameData" extra is required, because
		// applyGameData dereferences it.
		super.onCreate(savedInstanceState);
		
		ActivityLifecycle.handleCreate(this);
		
		// start loading and show dialog
		initScene();

		finishing = false;

		setContentView(R.layout.match_activity);
		GLSLShader.setShaderLocator(new AssetShaderLoader(getAssets()));

		GameData gameData = getIntent().getParcelableExtra("gameData");
		applyGameData(gameData);
		carSetup = RuntimeGameInfo.getInstance().getCarSetup();

		startGame();
	}

	@Override
	public void onBackPressed() {
		if (gameRunning && (GameDataManager.getInstance().rounds > 1)) {
			pauseGame3D();
			Game2DView.getInstance().showPauseDialog();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		ActivityLifecycle.handlePause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityLifecycle.handleResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycle.handleStop(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// If the activity was paused and focus comes back, the game thread is woken here without
		// waiting for a resume message.
		if (paused && hasFocus) {
			wakeGameThread();
			paused = false;
		}

		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * The view's tag must be a numeric string. A tag that does not parse is ignored; otherwise
	 * message 1 with that number as arg1 goes to the 2D view's handler.
	 */
	public void showNewPlayerGuide(View v) {
		int msgDst;
		try {
			msgDst = Integer.parseInt(((String) v.getTag()));
		} catch (NumberFormatException e) {
			return;
		}
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = msgDst;
		Game2DView.getInstance().handler.sendMessage(msg);
	}

	public void switchControlType(View v) {
		// 1: gravity control, 0: touch control
		if (GameDataManager.getInstance().stage == 1) {
			v.setBackgroundResource(R.drawable.game_touch);
			setControlsVisible(true);
			String tip = getResources().getString(
					R.string.game_tutorial_control_touch);
			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
			GameDataManager.getInstance().stage = 0;

			GameLauncher.sendIntRequest(GameDataManager.getInstance().stage);

			// save
			GameConfig.save(this);

		} else {
			v.setBackgroundResource(R.drawable.game_gravity);
			setControlsVisible(false);
			String tip = getResources().getString(
					R.string.game_tutorial_control_gravity);
			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
			GameDataManager.getInstance().stage = 1;

			GameLauncher.sendIntRequest(GameDataManager.getInstance().stage);

			// save
			GameConfig.save(this);
		}

	}
	
}
