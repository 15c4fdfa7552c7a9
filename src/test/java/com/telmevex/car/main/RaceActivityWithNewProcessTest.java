/*
 * Runs one race as if in its own process, with a single JVM playing both processes. The menu
 * process initialises the app, keeps its PlayerData in a static field and turns on ConfigManager's
 * newProcess flag so that launchGame starts RaceActivityWithNewProcess. The test then clears
 * AppInitializer and GameDataManager to give the race fresh statics. RaceProcess's
 * afterActivitySwitch hook acts as the process exit: it records the race's coins and puts the
 * menu's PlayerData back. The final checks show that the menu side now carries what the race
 * saved.
 */
package com.telmevex.car.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pokegame.moto.R;
import com.telmevex.car.config.ConfigManager;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.util.GameUiPoster;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.selectmap.SelectMap;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.scene.GameRenderer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * A race in its own process. One JVM holds both processes here, so the test plays the host: the race
 * process starts with fresh statics, and when it ends the main process's memory is back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RaceActivityWithNewProcessTest {
  /**
   * Static because the RaceProcess instance that Robolectric creates needs the menu process's data
   * without holding a reference to the test.
   */
  private static PlayerData mainProcessData;
  /**
   * Stays -1 until afterActivitySwitch runs, so an unreached hook shows up in the assertions.
   */
  private static int raceProcessCoins = -1;

  /** The race process: its System.exit is where the host ends it and the main process goes on. */
  public static class RaceProcess extends RaceActivityWithNewProcess {
    @Override
    protected void afterActivitySwitch() {
      // Read before the swap below, while GameDataManager still returns the race process's data.
      raceProcessCoins = GameDataManager.getInstance().getCoins();
      ReflectionHelpers.setStaticField(GameDataManager.class, "instance", mainProcessData);
    }
  }

  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void newProcessOff() {
    // Reset after each test, because the ConfigManager singleton would otherwise keep new-process
    // mode for later tests.
    ReflectionHelpers.setField(ConfigManager.getInstance(), "newProcess", false);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  @Test
  public void aRaceInItsOwnProcessRunsAndTheMenuReloadsWhatItSaved() {
    Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
    AppInitializer.initializeApp(menu);
    GameConfig.reload(app);
    GameHelper.initSlots();
    mainProcessData = GameDataManager.getInstance();
    mainProcessData.played = 2;
    mainProcessData.currentCarId = 1;
    mainProcessData.currentLap = 1;
    // Set before launchGame, which then targets RaceActivityWithNewProcess; the first assertion
    // checks that choice.
    ReflectionHelpers.setField(ConfigManager.getInstance(), "newProcess", true);
    GameLauncher.launchGame(menu, GameData.create(RaceMode.SINGLE));
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(RaceActivityWithNewProcess.class.getName(), intent.getComponent().getClassName());

    // Clearing initialized and releasing GameDataManager makes the race side build its own
    // statics, as a new process would.
    ReflectionHelpers.setStaticField(AppInitializer.class, "initialized", false);
    GameDataManager.release();
    // The intent names the base class, but the subclass is built so that its afterActivitySwitch
    // hook runs.
    ActivityController<RaceProcess> race = Robolectric.buildActivity(RaceProcess.class, intent).setup();
    assertTrue(ConfigManager.getInstance().isNewProcessEnabled());
    GameRenderer renderer = race.get().getRenderer();
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 800, 480);
    // The GL thread is played by direct renderer calls at 800×480.
    renderer.onDrawFrame(null);
    idle();
    GameUiPoster.setRankText(-1, 1);
    // Rank 1 and request 3503 are posted, and the next frame lets the GL thread handle them.
    GameLauncher.sendRequest(3503, null);
    renderer.onDrawFrame(null);
    idle();
    race.get().findViewById(R.id.finish_menu).performClick();
    idle();

    assertEquals(SelectMap.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    // Unequal coins show the race ran on separate data that the finish changed.
    assertNotEquals(mainProcessData.getCoins(), raceProcessCoins);
    // GameDataManager holds the menu's data again, and it now matches the race's coin count, so
    // the menu has read back what the race saved.
    assertEquals(raceProcessCoins, GameDataManager.getInstance().getCoins());
  }
}
