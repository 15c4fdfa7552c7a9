/*
 * Checks that ConfigLoader reads the config shipped in the app's assets into cameras, control,
 * cars and AI rules. It also checks that a config read from an SD folder is refused when an
 * element lacks a required attribute. The SD test switches the static EngineSettings load type and
 * path, and the @After method clears the load type again.
 */
package com.telmevex.car.play.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telmevex.woo3d.config.EngineSettings;
import com.telmevex.woo3d.resource.Res;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
  @Rule public TemporaryFolder sd = new TemporaryFolder();

  @After
  public void readFromAssetsAgain() {
    // The load type is static, so without this the SD setting could stay in force for later tests
    // in the same process.
    EngineSettings.loadType = null;
  }

  @Test
  public void shippedConfigGivesCameraControlEightCarsWithTiresAndAiRules() {
    ConfigLoader loader = new ConfigLoader(RuntimeEnvironment.getApplication());
    assertEquals(80f, loader.getCameras().getCamera("main").getHeadingOffset(), 0f);
    assertEquals(30f, loader.getControl().getMaxRotateDegree(), 0f);
    CarConfigs cars = loader.getCarConfigs();
    for (int i = 0; i < 8; i++) {
      assertEquals("car_" + (i + 1), cars.getModel(i));
      // Every one of the eight cars uses tire_2 as its tire at index 1.
      assertEquals("tire_2", cars.getTireName(i, 1));
    }
    WeaponItem[] items = loader.getAiConfigs()[0].rules[0].getItems();
    assertEquals(5, items.length);
    assertEquals(8000, items[0].getCooldown());
    assertEquals(1, ((SpeedUpItem) items[3]).getMode());
  }

  @Test
  public void configFromSdMissingARequiredAttributeIsRefused() throws Exception {
    File config = new File(sd.getRoot(), "config/config.xml");
    config.getParentFile().mkdirs();
    // The camera element has no fov, so loading must fail on that attribute.
    Files.writeString(config.toPath(), "<config><camera headingOffset=\"1\" upOffset=\"1\" lookAhead=\"1\"/></config>");
    EngineSettings.loadType = Res.LoadType.SD;
    EngineSettings.sdAssetsPath = sd.getRoot() + "/";
    try {
      new ConfigLoader(RuntimeEnvironment.getApplication());
      // fail throws an AssertionError, which the RuntimeException catch below does not catch, so a
      // loader that accepts the file fails the test.
      fail();
    } catch (RuntimeException e) {
      assertTrue(e.getMessage().contains("fov"));
    }
  }
}
