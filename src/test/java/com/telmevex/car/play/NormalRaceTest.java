/*
 * Drives normal races from the menu-style start through RaceActivity to the finish or a set number
 * of frames. start() loads the config, sets map 1 and the difficulty, builds the activity and
 * keeps its renderer in a field. frame() then plays the GL thread, moving the fake clock 50 ms
 * before each draw. The tests reach the scene's private PlayLogic by reflection to read car
 * physics and positions or to inject touches. They check the saved results in the database and the
 * player's cups.
 */
package com.telmevex.car.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.normalrace.NormalRaceScene;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.save.PersistenceHelper;
import com.telmevex.car.save.db.DatabasePersistence;
import com.telmevex.car.save.db.dao.UserBehaviorSingleDao;
import com.telmevex.car.save.model.UserBehaviorSingle;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.scene.GameRenderer;
import com.threed.jpct.SimpleVector;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A normal race as the menus start it: RaceActivity with its gameData, to the finish screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class NormalRaceTest {
  /**
   * Set by start() and used by frame(), so start() must be called before any frame.
   */
  private GameRenderer renderer;

  /** One frame of the GL thread, 50 ms after the last. */
  private void frame() {
    // The clock moves before the draw, so each frame sees 50 ms of elapsed time and any UI work
    // that fell due in it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    renderer.onDrawFrame(null);
  }

  /** Starts the race as the menus do, on map 1's stage of that difficulty, past its countdown. */
  private ActivityController<RaceActivity> start(int difficulty) {
    Application app = RuntimeEnvironment.getApplication();
    GameConfig.loadConfig(app);
    GameDataManager.getInstance().currentCarId = 1;
    GameDataManager.getInstance().difficulty = difficulty;
    Intent intent = new Intent(app, RaceActivity.class)
        .putExtra("gameData", GameData.create(RaceMode.SINGLE));
    ActivityController<RaceActivity> controller = Robolectric.buildActivity(RaceActivity.class, intent).setup();
    renderer = controller.get().getRenderer();
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 800, 480);
    frame();
    // the race screen comes up after the first frame; the countdown then starts the race
    shadowOf(Looper.getMainLooper()).idle();
    // Sends the race start directly in place of the countdown, so frames drive the race at once.
    GameLauncher.sendRaceStart();
    return controller;
  }

  @Test
  public void theCarsDriveTheirLapsToTheFinishAndTheResultIsSaved() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    GameConfig.loadConfig(app);
    // Two of item type 1 go into the bag, which the saved use record shows as 1-2.
    GameDataManager.getInstance().itemBag.addAmount(1, 2);
    ActivityController<RaceActivity> controller = start(1);
    RaceActivity race = controller.get();
    TextView place = (TextView) race.findViewById(R.id.game_player_rank);
    UserBehaviorSingleDao results = new UserBehaviorSingleDao(app, UserBehaviorSingle.class);
    String placeOnTheWay = "";
    // Up to 3000 frames, 150 s of fake time. The results table is queried only on every 20th
    // frame, and the loop ends at the first saved row. The place is sampled at frame 200, 10 s
    // into the race.
    for (int i = 0; i < 3000 && (i % 20 != 0 || results.queryForAll().isEmpty()); i++) {
      frame();
      if (i == 200) {
        placeOnTheWay = place.getText().toString();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();

    // Mid-race the place must be a single digit from 1 to 7.
    assertTrue(placeOnTheWay.matches("[1-7]"));
    List<UserBehaviorSingle> saved = results.queryForAll();
    assertEquals(1, saved.size());
    assertEquals(place.getText().toString(), saved.get(0).getScore());
    DatabasePersistence db = (DatabasePersistence) PersistenceHelper.getInstance();
    // The race record and the item-use record are read for the current login's cycle.
    assertEquals(";0-1", db.getCycleRecord((int) db.getLoginId()).getRace());
    // the items the player took into the race, type-count
    assertEquals(";1-2;2-0;3-0;4-0;5-0", db.getCycleRecord((int) db.getLoginId()).getUseProp());
    assertNotNull(race.findViewById(R.id.finish_menu));
    // stage 1's tasks (finish, top two, win) give a cup each, for the place
    int rank = Integer.parseInt(saved.get(0).getScore());
    assertEquals(1 + (rank <= 2 ? 1 : 0) + (rank == 1 ? 1 : 0), GameDataManager.getInstance().getCups());
    controller.pause().stop().destroy();
  }

  /**
   * The NPCs drive the car of the stage's difficulty (type 2: the second car), without the en*
   * bonuses, each keeping to its grid lane, 150 to the side of the waypoints' line: the player can
   * pass between them.
   */
  @Test
  public void theNpcsDriveTheStagesCarInTheirLanes() throws Exception {
    // Difficulty 2 gives the NPCs the second car, with maxSpeed 1025 against the player's 1000.
    ActivityController<RaceActivity> controller = start(2);
    Object scene = controller.get().getGameContext().getScene();
    Field field = scene.getClass().getDeclaredField("playLogic");
    field.setAccessible(true);
    NormalRaceScene cars = (NormalRaceScene) ((PlayLogic) field.get(scene)).getScene();
    // 60 frames are 3 s, enough for the NPCs to reach the straight.
    for (int i = 0; i < 60; i++) {
      frame();
    }
    assertEquals(1000, physics(cars.playerEntity).maxSpeed, 0);
    for (Entity npc : cars.npcs) {
      assertEquals(1025, physics(npc).maxSpeed, 0);
      // on the right straight, whose waypoints lie at x 1500
      SimpleVector at = ((CarEntity) npc.getComponent(ComponentType.MODEL3D)).getPosition();
      assertTrue(at.z > 300 && at.z < 2000);
      // Each NPC must sit 140 to 160 units to the side of x = 1500, on either side.
      assertEquals(150, Math.abs(at.x - 1500), 10);
    }
    controller.pause().stop().destroy();
  }

  /**
   * In touch control a finger on the screen steers and puts the side controls away; after 5 s
   * without a touch they show again.
   */
  @Test
  public void aTouchPutsTheSideControlsAwayUntilFiveSecondsWithoutOne() throws Exception {
    // stage 0 is set before the race is built, after the config has loaded.
    GameConfig.loadConfig(RuntimeEnvironment.getApplication());
    GameDataManager.getInstance().stage = 0;
    ActivityController<RaceActivity> controller = start(1);
    View left = controller.get().findViewById(R.id.control_left);
    Object scene = controller.get().getGameContext().getScene();
    Field field = scene.getClass().getDeclaredField("playLogic");
    field.setAccessible(true);
    for (int i = 0; i < 60; i++) {
      frame();
    }
    assertEquals(View.VISIBLE, left.getVisibility());
    ((PlayLogic) field.get(scene)).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 240, 0));
    frame();
    assertEquals(View.INVISIBLE, left.getVisibility());
    // 120 frames are 6 s of fake time, past the 5 s after which the side controls return.
    for (int i = 0; i < 120; i++) {
      frame();
    }
    assertEquals(View.VISIBLE, left.getVisibility());
    controller.pause().stop().destroy();
  }

  /**
   * The MOVE component of a car entity is cast to CarPhysics to read maxSpeed.
   */
  private static CarPhysics physics(Entity car) {
    return (CarPhysics) car.getComponent(ComponentType.MOVE);
  }
}
