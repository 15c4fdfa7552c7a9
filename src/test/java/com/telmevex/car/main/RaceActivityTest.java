/*
 * Plays whole races through RaceActivity on a Robolectric main looper. The device's part is played
 * by hand: the GL thread by calling the renderer directly, and the countdown's surface by handing
 * GameThreadLock a proxied SurfaceHolder backed by a bitmap. The helpers share the controller and
 * race fields that start() sets. Tests read state through the race's PlayLogic (taken by
 * reflection from the scene), the engine's GameState, the latest dialog and the next started
 * activity. Some steps block the UI until the GL thread draws, so idleWithGameThread supplies that
 * frame from a second thread.
 */
package com.telmevex.car.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.PlayLogic.PlayEvent;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.util.GameUiPoster;
import com.telmevex.car.view2d.game.GameThreadLock;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.selectcar.SelectCar;
import com.telmevex.car.view2d.selectmap.SelectMap;
import com.telmevex.car.view2d.skill.TasksAndTools;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.context.GameController.GameState;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.scene.GameRenderer;
import com.threed.jpct.SimpleVector;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A race through RaceActivity: the device's part (GL frames, the countdown's surface) is played here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RaceActivityTest {
  /**
   * The application context, used for intents and config reloads before any RaceActivity exists.
   */
  private final Context ctx = RuntimeEnvironment.getApplication();
  private ActivityController<RaceActivity> controller;
  private RaceActivity race;

  /** A new player past the tutorial, with the stage records that the map screen makes. */
  @Before
  public void newPlayer() {
    // Initialises the app through a throwaway activity, then loads the config and the slots that
    // the race reads.
    AppInitializer.initializeApp(Robolectric.buildActivity(Activity.class).setup().get());
    GameConfig.reload(ctx);
    GameHelper.initSlots();
    // A played count of 2 keeps the tutorial out of the race; the tutorial test sets 1 instead.
    GameDataManager.getInstance().played = 2;
  }

  @After
  public void end() {
    // Some tests destroy the race themselves; the isDestroyed check stops a second destroy of the
    // same controller.
    if (controller != null && !race.isDestroyed()) {
      controller.pause().stop().destroy();
    }
  }

  /**
   * Starts stage 1 of a map and draws its first frame as the GL thread would; a race with no 3D
   * scene yet (the gold race) gets the engine's first-frame call alone.
   */
  private void start(int map, boolean frames) {
    // The map number goes into currentCarId, and lap 1 selects stage 1.
    GameDataManager.getInstance().currentCarId = map;
    GameDataManager.getInstance().currentLap = 1;
    Intent intent = new Intent(ctx, RaceActivity.class)
        .putExtra("gameData", GameData.create(RaceMode.SINGLE));
    controller = Robolectric.buildActivity(RaceActivity.class, intent).setup();
    race = controller.get();
    // The loading dialog must be up right after setup; dialogView returns null once it is
    // dismissed, which the last assertion relies on.
    assertNotNull(dialogView(R.id.progressBar));
    if (frames) {
      GameRenderer renderer = race.getRenderer();
      // The renderer is called with null GL arguments at an 800×480 surface, matching the
      // configured screen qualifiers.
      renderer.onSurfaceCreated(null, null);
      renderer.onSurfaceChanged(null, 800, 480);
      renderer.onDrawFrame(null);
    } else {
      // Without a 3D scene nothing would reach the renderer's first frame, so the activity's
      // first-frame hook is called directly to end loading.
      race.onDrawFirstFrame();
    }
    // Dismissing the loading dialog is posted to the UI, so it only happens after this idle.
    idle();
    assertNull(dialogView(R.id.progressBar));
  }

  private void idle() {
    // Advances the fake clock by 100 ms while running what falls due, so delayed UI steps also
    // fire.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  private void frame() {
    race.getRenderer().onDrawFrame(null);
    idle();
  }

  /** Gives the countdown a surface to draw on, as a device does, and waits for its end. */
  private void countDown() throws Exception {
    // The countdown view is the first child of the game_start container.
    GameThreadLock lock = (GameThreadLock) ((ViewGroup) race.findViewById(R.id.game_start)).getChildAt(0);
    Bitmap bitmap = Bitmap.createBitmap(80, 48, Bitmap.Config.ARGB_8888);
    // Proxy SurfaceHolder: lockCanvas returns a canvas over an 80×48 bitmap, boolean methods
    // return false and every other method returns null, which also covers void calls.
    SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
        new Class<?>[] {SurfaceHolder.class}, (p, m, a) -> m.getName().equals("lockCanvas")
            ? new Canvas(bitmap) : m.getReturnType() == boolean.class ? false : null);
    // The holder is put into the private field before surfaceCreated, so the countdown draws on
    // the bitmap.
    Field field = GameThreadLock.class.getDeclaredField("surfaceHolder");
    field.setAccessible(true);
    field.set(lock, holder);
    lock.surfaceCreated(holder);
    // The countdown runs on its own thread and in real time: each pass sleeps 100 ms and then runs
    // the UI work it posted, giving it up to 100 passes (10 s) to hide the view.
    for (int i = 0; i < 100 && lock.getVisibility() == View.VISIBLE; i++) {
      Thread.sleep(100);
      idle();
    }
    assertEquals(View.INVISIBLE, lock.getVisibility());
  }

  /** Runs the UI's messages while a game thread draws a frame as soon as the UI waits for the game. */
  private void idleWithGameThread() throws Exception {
    // The game thread polls every 10 ms for up to 500 tries (5 s) until the UI thread is WAITING,
    // meaning it is blocked on the game. It then draws one frame to release it, and draws anyway
    // once time runs out.
    Thread ui = Thread.currentThread();
    Thread game = new Thread(() -> {
      for (int i = 0; i < 500 && ui.getState() != Thread.State.WAITING; i++) {
        try {
          Thread.sleep(10);
        } catch (InterruptedException e) {
          return;
        }
      }
      race.getRenderer().onDrawFrame(null);
    });
    game.start();
    idle();
    // join before the second idle, so that what the frame posted is run after the frame has
    // finished.
    game.join();
    idle();
  }

  /** The race's logic, as the race scene holds it. */
  private PlayLogic logic() throws Exception {
    // playLogic is private to the scene, so it is read by reflection.
    Object scene = race.getGameContext().getScene();
    Field field = scene.getClass().getDeclaredField("playLogic");
    field.setAccessible(true);
    return (PlayLogic) field.get(scene);
  }

  private PlayEvent raceState() throws Exception {
    return logic().getState();
  }

  /** Where the player's car is now. */
  private SimpleVector playerAt() throws Exception {
    Entity player = logic().getScene().playerEntity;
    // Copied into a new vector so that later movement of the car does not change the stored grid
    // position.
    return new SimpleVector(((CarEntity) player.getComponent(ComponentType.MODEL3D)).getPosition());
  }

  private GameState engineState() {
    return race.getGameContext().getController().getState();
  }

  private View dialogView(int id) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Null when there is no dialog or the latest one is hidden, so callers can assert that a
    // dialog is gone.
    return dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
  }

  private void touch(int id) {
    // Only ACTION_DOWN is sent; the pause control acts on it without a matching UP.
    race.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    idle();
  }

  private String nextScreen() {
    // getNextStartedActivity takes the intent off the started queue, so each call sees the next
    // launch only once.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
  }

  private void click(View view) {
    view.performClick();
    idle();
  }

  @Test
  public void aRaceLoadsCountsDownThenPausesResumesAndRestarts() throws Exception {
    start(1, true);
    // Before the countdown ends, the race stays in STOP and the pause button is disabled.
    assertEquals(PlayEvent.STOP, raceState());
    assertFalse(race.findViewById(R.id.game_pause).isEnabled());
    SimpleVector grid = playerAt();

    countDown();
    // Two frames after the countdown are needed before the logic reports START and pause is
    // enabled.
    frame();
    frame();
    assertEquals(PlayEvent.START, raceState());
    assertTrue(race.findViewById(R.id.game_pause).isEnabled());
    assertTrue(((ViewGroup) race.findViewById(R.id.game_speed)).getChildCount() > 0);

    touch(R.id.game_pause);
    assertEquals(GameState.PAUSE, engineState());
    // Continue does not resume at once: the engine stays paused until a second countdown has run.
    click(dialogView(R.id.dialog_game_continue));
    assertEquals(GameState.PAUSE, engineState());
    countDown();
    assertEquals(GameState.RUN, engineState());

    // rounds is set to 2 before the back press opens the pause dialog again.
    GameDataManager.getInstance().rounds = 2;
    race.onBackPressed();
    idle();
    assertEquals(GameState.PAUSE, engineState());
    // More than 1 unit from the grid shows that the car moved during the run.
    assertTrue(grid.distance(playerAt()) > 1);
    dialogView(R.id.dialog_game_again).performClick();
    // AGAIN waits on the GL thread, so a game-thread frame is needed to finish the restart.
    idleWithGameThread();
    assertEquals(PlayEvent.STOP, raceState());
    // the cars stand on the grid again
    assertEquals(0, grid.distance(playerAt()), 0.01);
    assertEquals(GameState.RUN, engineState());
    assertEquals(View.VISIBLE, ((ViewGroup) race.findViewById(R.id.game_start)).getChildAt(0).getVisibility());
    assertFalse(race.findViewById(R.id.game_pause).isEnabled());
  }

  /** The player is first when the race ends; the race then posts its end to the screens. */
  private void finishFirst() {
    // Rank 1 is posted before request 3503, and the next frame lets the GL thread act on it; the
    // idles run what the frame posted to the UI.
    GameUiPoster.setRankText(-1, 1);
    GameLauncher.sendRequest(3503, null);
    frame();
    idle();
  }

  @Test
  public void theFinishCreditsTheRewardLeavesTheOfferUnpaidAndAgainNextMenuOpenTheirScreens() throws Exception {
    start(1, true);
    int coins = GameDataManager.getInstance().getCoins();
    finishFirst();
    assertNotNull(race.findViewById(R.id.finish_menu));
    // The finish credits coins; reloading the config and getting the same count shows the reward
    // was saved, not only held in memory.
    assertTrue(GameDataManager.getInstance().getCoins() > coins);
    coins = GameDataManager.getInstance().getCoins();
    GameConfig.reload(ctx);
    assertEquals(coins, GameDataManager.getInstance().getCoins());

    click(race.findViewById(R.id.ibtnStartDouble));
    // Confirming the double-reward offer with the SDK answering unpaid must change neither the
    // selected car nor the coins.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(0, GameDataManager.getInstance().getSelectedCar());
    assertEquals(coins, GameDataManager.getInstance().getCoins());

    race.findViewById(R.id.finish_again).performClick();
    // AGAIN waits on the GL thread, so a game-thread frame is needed before the finish menu is
    // replaced by the race controls.
    idleWithGameThread();
    assertNull(race.findViewById(R.id.finish_menu));
    assertNotNull(race.findViewById(R.id.game_pause));
    assertEquals(PlayEvent.STOP, raceState());

    finishFirst();
    // After a won race the third button leads to TasksAndTools.
    click(race.findViewById(R.id.finish_third));
    assertEquals(TasksAndTools.class.getName(), nextScreen());
    // The race is destroyed before a new one is built; the @After check then skips the old
    // controller.
    controller.pause().stop().destroy();

    start(1, true);
    finishFirst();
    click(race.findViewById(R.id.finish_menu));
    assertEquals(SelectMap.class.getName(), nextScreen());
  }

  /** A race that ends with no place (0) is lost: its third button (BUY) opens the garage, not the next stage. */
  @Test
  public void aRaceEndingWithNoPlaceIsLostAndItsThirdButtonOpensTheGarage() throws Exception {
    start(1, true);
    // Place 0 makes the race count as lost, so the third button goes to SelectCar instead.
    GameUiPoster.setRankText(-1, 0);
    GameLauncher.sendRequest(3503, null);
    frame();
    click(race.findViewById(R.id.finish_third));
    assertEquals(SelectCar.class.getName(), nextScreen());
  }

  /** EXIT during the first race's tutorial: its next step, still queued, does not reach the released screen. */
  @Test
  public void quittingDuringTheTutorialLeavesNoStepForTheReleasedScreen() throws Exception {
    // played = 1 puts the tutorial into this race.
    GameDataManager.getInstance().played = 1;
    start(1, true);
    countDown();
    touch(R.id.game_pause);
    click(dialogView(R.id.dialog_game_exit));
    controller.pause().stop().destroy();
    // Three seconds of fake time let every queued tutorial step fall due after the screen has been
    // released; the test passes if none of them throws.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
  }

  /** MENU at the finish: the pause that the GL thread runs after the race has ended reaches a released scene. */
  @Test
  public void aPauseLeftForTheGlThreadAfterMenuDoesNotReachTheReleasedRace() throws Exception {
    start(1, true);
    finishFirst();
    click(race.findViewById(R.id.finish_menu));
    controller.pause().stop().destroy();
    // A GL frame drawn after destroy runs the pause that was left for it; the test passes if it
    // does not touch the released race.
    frame();
  }

  /** AGAIN after the player has finished (braking to a stop): the restarted race drives off the grid. */
  @Test
  public void againAfterTheFinishGivesThePlayerItsAccelerationBack() throws Exception {
    start(1, true);
    countDown();
    frame();
    // Request 3502 goes out after the countdown and is handled on the next frame, before the
    // finish.
    GameLauncher.sendRequest(3502, null);
    frame();
    finishFirst();
    race.findViewById(R.id.finish_again).performClick();
    idleWithGameThread();
    countDown();
    SimpleVector grid = playerAt();
    // Five frames after the second countdown must move the player more than 1 unit off the grid
    // position read just before them.
    for (int i = 0; i < 5; i++) {
      frame();
    }
    assertEquals(PlayEvent.START, raceState());
    assertTrue(grid.distance(playerAt()) > 1);
  }

  @Test
  public void aGoldRaceItemIsBoughtWithDiamondsOrEndsUnpaidAndTheGoldIsCreditedAtTheFinish() throws Exception {
    PlayerData player = GameDataManager.getInstance();
    // tutorialDone is cleared and the balances are set before the race starts: 30 crystals and 0
    // tokens.
    player.tutorialDone = false;
    player.setCrystals(30);
    player.setTokens(0);
    // Map 2 runs the gold race, which has no 3D scene, so loading ends through onDrawFirstFrame.
    start(2, false);
    countDown();

    click(race.findViewById(R.id.gold_double));
    // Opening the item offer pauses the engine until the dialog is answered.
    assertEquals(GameState.PAUSE, engineState());
    click(dialogView(R.id.dialog_right_button));
    // The purchase takes 30 − 12 = 18 crystals and leaves the tokens at 0.
    assertEquals(12, player.getCrystals());
    assertEquals(0, player.getTokens());
    assertEquals("Purchase Successful", ShadowToast.getTextOfLatestToast());
    assertEquals(GameState.RUN, engineState());

    click(race.findViewById(R.id.gold_double));
    // 12 crystals are less than the 18 charged, so the second offer says diamonds are short; its
    // right button then closes it without charging.
    assertTrue(((TextView) dialogView(R.id.msg)).getText().toString().startsWith("Diamond is not enough"));
    click(dialogView(R.id.dialog_right_button));
    assertEquals(12, player.getCrystals());
    assertEquals(0, player.getTokens());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(GameState.RUN, engineState());

    int coins = player.getCoins();
    // The gold count set for the race is credited to the coins only when the race view is shown.
    GameUiPoster.setGoldNum(5000);
    GameUiPoster.showRaceView();
    idle();
    assertEquals(coins + 5000, player.getCoins());
    click(race.findViewById(R.id.gold_finish_menu));
    assertEquals(SelectMap.class.getName(), nextScreen());
  }
}
