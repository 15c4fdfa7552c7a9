/*
 * Runs a race with profiling on, playing the system's part by hand. The app is initialized and
 * given race data, RaceActivity is set up, and its renderer gets one created, changed and drawn
 * frame. The services the race started are then run. text polls a window's TextView until it
 * fills, so the checks wait on the services' own updates. The test checks the memory and
 * performance figures and that both windows are attached. After the race is destroyed, a close
 * intent must detach both.
 */
package com.telmevex.car.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.telmevex.car.config.ConfigManager;
import com.telmevex.car.main.AppInitializer;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.scene.GameRenderer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The profiling overlays over a race: the device's part (services, GL frame) is played here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ProfilingWindowTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Started services by class name; only DebugWindowService subclasses are expected.
   */
  private final Map<String, ServiceController<? extends DebugWindowService>> services = new HashMap<>();

  @After
  public void profilingOff() {
    // profiling lives on a shared ConfigManager that outlives the test, so it is switched back off
    // for the tests that follow.
    ReflectionHelpers.setField(ConfigManager.getInstance(), "profiling", false);
  }

  /** Runs each service that the app started, as the system does. */
  private void runStartedServices() throws Exception {
    // The first start for a class creates the service with start id 1; later starts reach the same
    // instance with start id 2.
    for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
      String name = intent.getComponent().getClassName();
      if (services.containsKey(name)) {
        services.get(name).withIntent(intent).startCommand(0, 2);
      } else {
        services.put(name, Robolectric.buildService(
            Class.forName(name).asSubclass(DebugWindowService.class), intent).create().startCommand(0, 1));
      }
    }
  }

  /**
   * The window's service must already be in services. Up to 30 polls, each 100 ms of looper clock
   * plus 100 ms of wall time, about 3 s in all. It returns the first non-empty text, or "" if none
   * comes, so the checks against it fail.
   */
  private String text(Class<?> window, int id) throws Exception {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      TextView view = services.get(window.getName()).get().windowView.findViewById(id);
      if (view.getText().length() > 0) {
        return view.getText().toString();
      }
      Thread.sleep(100);
    }
    return "";
  }

  @Test
  public void withProfilingOnARaceShowsTheMemoryAndSceneFiguresUntilClose() throws Exception {
    AppInitializer.initializeApp(Robolectric.buildActivity(Activity.class).setup().get());
    GameConfig.reload(app);
    GameHelper.initSlots();
    GameDataManager.getInstance().played = 2;
    GameDataManager.getInstance().currentCarId = 1;
    GameDataManager.getInstance().currentLap = 1;
    // Switched on before the race is built, so the race's start-up runs with profiling on.
    ReflectionHelpers.setField(ConfigManager.getInstance(), "profiling", true);
    ActivityController<RaceActivity> race = Robolectric.buildActivity(RaceActivity.class,
        new Intent(app, RaceActivity.class).putExtra("gameData", GameData.create(RaceMode.SINGLE))).setup();
    GameRenderer renderer = race.get().getRenderer();
    // No GL thread runs here, so the test calls the renderer itself: created, changed to 800×480,
    // then one frame.
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 800, 480);
    renderer.onDrawFrame(null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    runStartedServices();
    // One service each for the memory window and the performance window.
    assertEquals(2, services.size());

    assertTrue(text(MemProfilingWindow.class, R.id.mem_1).matches("System free: \\d+\\.\\d\\dM"));
    assertTrue(text(MemProfilingWindow.class, R.id.mem_2).matches("App limit: \\d+M"));
    assertTrue(text(MemProfilingWindow.class, R.id.mem_9).matches("Native free: \\d+\\.\\d\\dM"));
    // substring(9) drops a 9-character prefix and leaves the number; parseInt throws if anything
    // else remains.
    assertTrue(Integer.parseInt(text(PerformanceProfilingWindow.class, R.id.performance_1).substring(9)) > 0);
    // The same check with an 11-character prefix.
    assertTrue(Integer.parseInt(text(PerformanceProfilingWindow.class, R.id.performance_4).substring(11)) > 0);
    assertTrue(text(PerformanceProfilingWindow.class, R.id.performance_6).startsWith("FPS: "));
    for (ServiceController<? extends DebugWindowService> service : services.values()) {
      assertTrue(service.get().windowView.isAttachedToWindow());
    }

    race.pause().stop().destroy();
    // Only MemProfilingWindow is sent the close intent; the loop below expects both windows to
    // detach.
    DebugWindowService.sendCloseIntent(app, MemProfilingWindow.class);
    runStartedServices();
    for (ServiceController<? extends DebugWindowService> service : services.values()) {
      // Up to 30 rounds of 100 ms, stopping as soon as the window detaches.
      for (int i = 0; i < 30 && service.get().windowView.isAttachedToWindow(); i++) {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      }
      assertFalse(service.get().windowView.isAttachedToWindow());
    }
  }
}
