/*
 * Plays a gold race end to end through RaceActivity under Robolectric. Setup initialises the app
 * and player data, starts the activity with a single-race GameData, calls the surface callbacks by
 * hand, reads the scene's private playLogic field by reflection and sends the race start. Each
 * frame draws once and then idles the main looper 50 ms, so UI work posted by the game thread runs
 * and the clock moves on. driveToOffer repeats frames until an alert dialog shows, and answer
 * clicks a button and lets both threads act on it. The crystals set before the race decide whether
 * the offers can be paid.
 */
package com.telmevex.car.play.goldrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.pokegame.moto.R;
import com.telmevex.car.main.AppInitializer;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.components.PrizeComponent;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.util.CarUtil;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.scene.GameRenderer;

import java.lang.reflect.Field;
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

/** A gold race on map 2 through RaceActivity: coins, the 40 s clock, the time-out offers, the finish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GoldRaceTest {
  private final Context ctx = RuntimeEnvironment.getApplication();
  private ActivityController<RaceActivity> controller;
  private RaceActivity race;
  private PlayLogic logic;
  private PlayerData player;

  @Before
  public void startGoldMap() throws Exception {
    // The app is initialised with a plain activity before any player data is read.
    AppInitializer.initializeApp(Robolectric.buildActivity(Activity.class).setup().get());
    GameConfig.reload(ctx);
    GameHelper.initSlots();
    player = GameDataManager.getInstance();
    // These player fields are set before the activity is built, so the race it starts runs map 2
    // with car 2.
    player.played = 2;
    player.currentCarId = 2;
    player.currentLap = 1;
    Intent intent = new Intent(ctx, RaceActivity.class)
        .putExtra("gameData", GameData.create(RaceMode.SINGLE));
    controller = Robolectric.buildActivity(RaceActivity.class, intent).setup();
    race = controller.get();
    GameRenderer renderer = race.getRenderer();
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 800, 480);
    frame();
    Object scene = race.getGameContext().getScene();
    // playLogic is private to the scene, so it is read by reflection, and the race must turn out
    // to be a GoldRaceScene.
    Field field = scene.getClass().getDeclaredField("playLogic");
    field.setAccessible(true);
    logic = (PlayLogic) field.get(scene);
    assertTrue(logic instanceof GoldRaceScene);
    // The start is sent after the first frame has built the scene, and a second frame lets the
    // race act on it.
    GameLauncher.sendRaceStart();
    frame();
  }

  @After
  public void end() {
    controller.pause().stop().destroy();
  }

  private void frame() {
    // Drawing comes before idling, so dialogs that the frame posts to the main thread are shown
    // before the next check.
    race.getRenderer().onDrawFrame(null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
  }

  private long gold() {
    return ((PrizeComponent) logic.getScene().playerEntity.getComponent(ComponentType.PRIZE)).gold;
  }

  /** Drives until an offer shows and gives it; fails when none comes within max frames. */
  private AlertDialog driveToOffer(int max) {
    for (int i = 0; i < max; i++) {
      frame();
      // Only a showing dialog counts, so an offer already answered is not returned again.
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      if (dialog != null && dialog.isShowing()) {
        return dialog;
      }
    }
    throw new AssertionError("no offer after " + max + " frames");
  }

  /** Answers an offer; the game thread then runs what the answer queued for it. */
  private void answer(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    frame();
  }

  /** The road and its barrier are each 36 tiles laid end to end: a road group long, with no gap. */
  @Test
  public void theRoadAndItsBarrierAreTheirTilesEndToEnd() {
    GoldRaceTrack track = ((GoldRaceScene) logic).getTrack();
    // The first segment's depth equals one road group length, so the tiles join with no gap.
    assertEquals(track.roadGroupLength, CarUtil.getDepth(track.roadSegments[0]), 0.01f);
    assertEquals(track.roadGroupLength, CarUtil.getDepth(track.bar1Segments[0]), 0.01f);
  }

  @Test
  public void coinsAreCollectedUntilTimeOutAndUnpaidOffersEndInTheFinishThatCreditsThem() {
    player.setCrystals(0);
    int coins = player.getCoins();
    // 200 frames of 50 ms use 10 s of the 40 s clock, leaving about 30000 ms, under the 31000
    // checked below.
    for (int i = 0; i < 200; i++) {
      frame();
    }
    assertTrue(gold() > 0);
    assertTrue(logic.getPlayer().getTimeLeft() < 31000);
    // 700 frames are 35 s, more than the 30 s left.
    AlertDialog offer = driveToOffer(700);
    assertTrue(shadowOf(offer).getMessage().toString().startsWith("Time out"));
    // With no crystals, accepting the time-out offer buys no time and leads to the gold offer
    // instead.
    answer(offer, DialogInterface.BUTTON_POSITIVE);
    offer = driveToOffer(10);
    assertTrue(shadowOf(offer).getMessage().toString().startsWith("Current Gold"));
    answer(offer, DialogInterface.BUTTON_POSITIVE);
    assertEquals(PlayLogic.PlayEvent.FINISH, logic.getState());
    assertTrue(race.findViewById(R.id.gold_finish_menu) != null);
    // The gold is credited to the coins once.
    assertEquals(coins + gold(), player.getCoins());
    // Reloading from storage shows that the credit was saved, not only held in memory.
    GameConfig.reload(ctx);
    assertEquals(coins + gold(), GameDataManager.getInstance().getCoins());
  }

  @Test
  public void diamondsBuyMoreTimeAndTheDoubleGoldAndADeclinedContinueLeadsToTheDoubleOffer() {
    player.setCrystals(40);
    int coins = player.getCoins();
    answer(driveToOffer(900), DialogInterface.BUTTON_POSITIVE);
    // The continue cost 18 crystals: 40 became 22.
    assertEquals(22, player.getCrystals());
    frame();
    // The bought time puts the clock back above 30000 ms.
    assertTrue(logic.getPlayer().getTimeLeft() > 30000);
    // Declining the second time-out leads to the double gold offer.
    answer(driveToOffer(900), DialogInterface.BUTTON_NEGATIVE);
    AlertDialog offer = driveToOffer(10);
    assertTrue(shadowOf(offer).getMessage().toString().startsWith("Current Gold"));
    answer(offer, DialogInterface.BUTTON_POSITIVE);
    // Another 18 crystals, 22 down to 4, pay for the doubling, and the coins rise by twice the
    // gold.
    assertEquals(4, player.getCrystals());
    assertEquals(coins + 2 * gold(), player.getCoins());
  }
}
