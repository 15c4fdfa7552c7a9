/*
 * Checks that, when loading from SD storage, the preloader reads a preload list and fills each
 * store from files under sdAssetsPath. The test writes the list, text model files and a PNG into a
 * temporary folder, points EngineSettings at that folder, calls Res.init and then loads the list.
 * The @After reset of loadType keeps the SD choice from reaching other tests.
 */
package com.telmevex.woo3d.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.telmevex.woo3d.config.EngineSettings;
import com.threed.jpct.Object3D;
import com.threed.jpct.TextureManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import raft.jpct.bones.Animated3D;

@RunWith(RobolectricTestRunner.class)
public class ResTest {
  @Rule public TemporaryFolder sd = new TemporaryFolder();

  @After
  public void readFromAssetsAgain() {
    EngineSettings.loadType = null;
  }

  /** GameScene's preload with loadType SD: every listed file is read under sdAssetsPath into its store. */
  @Test
  public void preloaderFillsTheStoresFromTheSdDirectory() throws Exception {
    // One entry of each kind (model, object, group and texture), each with a path relative to the
    // folder.
    write("preload/preload.xml", "<preload><model key=\"gold\" file=\"m/gold.ser\"/>"
        + "<object key=\"start\" file=\"m/start.bones\"/><group key=\"accTrigger_1\" file=\"m/acc.ser\"/>"
        + "<texture key=\"exhaust01\" file=\"t/exhaust01.png\"/></preload>");
    write("m/gold.ser", "box -1 1 -1 1 -1 1\n");
    write("m/start.bones", "box -1 1 -1 1 -1 1\njoint root 0 0 0\n");
    // Two box lines, which come back as a group of two objects.
    write("m/acc.ser", "box 0 1 0 1 0 1\nbox 2 3 0 1 0 1\n");
    new File(sd.getRoot(), "t").mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(sd.getRoot(), "t/exhaust01.png"))) {
      // A 4×2 PNG, so the texture's width reads back as 4.
      Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    EngineSettings.loadType = Res.LoadType.SD;
    EngineSettings.sdAssetsPath = sd.getRoot() + "/";
    Res.init(RuntimeEnvironment.getApplication());

    Res.preloader.load("preload/preload.xml");

    assertEquals("gold", ((Object3D) Res.models.get("gold")).getName());
    // The .bones file, which has a joint line, comes back as an Animated3D.
    assertTrue(Res.objects.get("start") instanceof Animated3D);
    assertEquals(2, ((Object3D[]) Res.objectGroups.get("accTrigger_1")).length);
    assertEquals(4, TextureManager.getInstance().getTexture("exhaust01").getWidth());
  }

  private void write(String name, String text) throws Exception {
    File file = new File(sd.getRoot(), name);
    // Creates nested folders for names such as m/gold.ser.
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
  }
}
