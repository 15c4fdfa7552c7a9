/*
 * Drives the whole app from one test method. start restores saved files, sets the developer flags
 * and starts a GL thread, then opens the launcher activity and settles after each tap. The stack
 * list plays the back stack, while open and settle push, pop, pause and resume its controllers.
 * settle moves the clock, runs services and finds surfaces, and show records the result after each
 * step. Two threads share state: the GL thread reads glViews and created, and the test thread
 * writes glViews and stops the loop through running. A security manager turns System.exit from the
 * race process into an exception that settle catches to unwind that process.
 */
package com.telmevex.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevex.car.config.ConfigManager;
import com.telmevex.car.main.AppInitializer;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: plays the device's part for the app under Robolectric, and nothing more. It starts the
 * manifest's launcher activity, lets the main looper's clock run, starts and shows every activity that
 * the shown one starts, calls the renderer of each GLSurfaceView on screen from a GL thread of its own,
 * gives each other SurfaceView on screen a surface to draw on, and performs the taps of -Dtaps (view id names, comma separated;
 * id=text types the text into that field). After each step it prints the shown activity, its dialog's texts and the new
 * toasts, and writes a screenshot, the dialog drawn over it, to target/screens/.
 * -Dprofiling=true and -DnewProcess=true switch ConfigManager's developer settings on, as a developer build does.
 * Run: mvn -q test -Dtest=AppStart [-Dtaps=id1,id2]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = {AppStart.DeviceSurface.class, AppStart.DeviceGLSurface.class})
public class AppStart {
  // Saved app files across runs: copied into the app's data dir before launch and copied back
  // after the taps.
  private static final File DEVICE_DATA = new File("target/device-data");
  // The back stack, bottom first; top() is the last entry, and every entry below it has been
  // paused and stopped.
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  // Written by findSurfaces on the test thread and iterated by the GL thread, so a copy-on-write
  // list lets the GL loop run through it while it changes.
  private final List<GLSurfaceView> glViews = new CopyOnWriteArrayList<>();
  // GL views whose renderer has already had onSurfaceCreated and onSurfaceChanged; only the GL
  // thread reads or writes it.
  private final Set<GLSurfaceView> created = new HashSet<>();
  // Plain SurfaceViews that currently hold a surface, so each gets surfaceCreated once per
  // showing, and show composites their frames.
  private final Set<SurfaceView> surfaces = new HashSet<>();
  // Running services by class name, so a repeated startService reaches the same instance.
  private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
  // Cleared by the test thread to end the GL loop; volatile so the GL thread sees the change.
  private volatile boolean running = true;
  // Incremented by each show; it numbers both the log line and the screenshot file.
  private int step;
  // How many toasts have already been printed, so each show prints only the newer ones.
  private int toasts;
  /** The race process: where its activities start on the stack, and the main process's player data. */
  private int processStart = -1;
  private PlayerData mainProcessData;

  /** The device's surface: what is drawn on it lands in a bitmap of the view's size. */
  @Implements(SurfaceView.class)
  public static class DeviceSurface extends ShadowSurfaceView {
    @RealObject private SurfaceView view;
    private Bitmap drawing;
    /** The last frame posted to the surface: what the screen shows of it. */
    private volatile Bitmap frame;
    /**
     * Each lockCanvas starts a fresh bitmap of the view's current size, at least 1×1 because
     * createBitmap rejects a zero size. unlockCanvasAndPost then publishes it as frame, so show
     * only reads finished frames.
     */
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
      @Override
      public Canvas lockCanvas() {
        drawing = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
            Bitmap.Config.ARGB_8888);
        return new Canvas(drawing);
      }

      @Override
      public void unlockCanvasAndPost(Canvas canvas) {
        frame = drawing;
      }

      // The dirty rectangle is ignored: the whole surface starts blank and is drawn again.
      @Override
      public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
      }
    };

    /**
     * getHolder and getFakeSurfaceHolder return the same object, so the callbacks the app adds are
     * the ones findSurfaces calls.
     */
    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
      return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
      return holder;
    }
  }

  /** A GLSurfaceView's own GL thread never gets the surface: pause and resume don't wait on it. */
  @Implements(GLSurfaceView.class)
  public static class DeviceGLSurface extends DeviceSurface {
    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }
  }

  // Order matters. The files and flags must be in place before the launch, and the GL thread is
  // running before the first activity appears. Each tap is followed by a settle, and the GL thread
  // is stopped before the activities are torn down and the files copied back.
  @Test
  public void start() throws Exception {
    // The manifest's launcher activity, as a home screen would start it.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    File data = RuntimeEnvironment.getApplication().getDataDir();
    copy(DEVICE_DATA, data);
    // A device's frames come with its clock: they don't move the clock on by themselves.
    ShadowChoreographer.setPaused(true);
    // Boolean.getBoolean reads the system property, so an absent -Dprofiling or -DnewProcess
    // leaves the setting false.
    ReflectionHelpers.setField(ConfigManager.getInstance(), "profiling", Boolean.getBoolean("profiling"));
    ReflectionHelpers.setField(ConfigManager.getInstance(), "newProcess", Boolean.getBoolean("newProcess"));
    // The host: System.exit ends the race process, not the JVM.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(java.security.Permission permission) {
      }

      @Override
      public void checkExit(int status) {
        if (processStart >= 0) {
          throw new SecurityException("exit");
        }
      }
    });
    Thread glThread = new Thread(this::drawFrames, "GLThread");
    // Daemon, so a renderer that never returns cannot keep the JVM alive after the test.
    glThread.setDaemon(true);
    glThread.start();
    // open pushes the launcher, show records it as step 1, and settle then follows whatever it
    // starts and records the settled screen.
    open(launch);
    show();
    settle();
    String taps = System.getProperty("taps", "");
    for (String tap : taps.split(",")) {
      if (tap.trim().isEmpty()) {
        continue;
      }
      // Limit 2 splits only at the first '=': "name=a=b" gives the id "name" and the text "a=b".
      String[] typed = tap.trim().split("=", 2);
      View view = find(typed[0]);
      System.out.println("> tap " + tap.trim() + (view == null ? " (not on screen)" : ""));
      if (view != null) {
        // The tap comes before the typing. append keeps existing text, so typing "ab" into a field
        // holding "x" leaves "xab".
        touch(view);
        if (typed.length > 1) {
          ((TextView) view).append(typed[1]);
        }
      }
      // Runs even when the view was not found, so every tap gets its own log line and screenshot.
      settle();
    }
    // The GL loop is stopped and joined first, so no renderer call overlaps the teardown below.
    running = false;
    glThread.join();
    // Bottom first, each activity is paused and stopped, so whatever the activities write on the
    // way out is in the data dir before it is copied back.
    for (ActivityController<? extends Activity> controller : stack) {
      controller.pause().stop();
    }
    // Removed before the final copy, so an exit after the test ends the JVM normally.
    System.setSecurityManager(null);
    copy(data, DEVICE_DATA);
  }

  /** The device's storage: what the app wrote is there again at the next start. */
  private static void copy(File from, File to) throws Exception {
    File[] files = from.listFiles();
    // listFiles returns null when from is missing or is not a directory, so a first run with no
    // saved data copies nothing.
    if (files == null) {
      return;
    }
    to.mkdirs();
    for (File file : files) {
      if (file.isDirectory()) {
        copy(file, new File(to, file.getName()));
      } else {
        // Existing files are overwritten; files in the target that the source lacks are left as
        // they are.
        java.nio.file.Files.copy(file.toPath(), new File(to, file.getName()).toPath(),
            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // Plays the activity manager for one intent. It resolves the activity class and notes a switch
  // to a separate process. For singleTask or clear-top/reorder intents it reuses an existing
  // instance; otherwise it pushes a new activity over the top.
  private void open(Intent intent) throws Exception {
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
        .asSubclass(Activity.class);
    ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
        .getActivityInfo(intent.getComponent(), 0);
    int launchMode = info.launchMode;
    // processName differs from packageName when the manifest gives the activity its own process;
    // only the first such start records processStart.
    if (!info.processName.equals(info.packageName) && processStart < 0) {
      // A process of its own starts with none of the main process's statics.
      processStart = stack.size();
      // Kept so settle can put it back when the race process exits.
      mainProcessData = GameDataManager.getInstance();
      // Cleared so the app's initializer runs again, as in a fresh process.
      ReflectionHelpers.setStaticField(AppInitializer.class, "initialized", false);
      GameDataManager.release();
    }
    // Searches from the top down for an instance of the same class. Everything above it is
    // destroyed, and it receives the intent through onNewIntent. For example, with [Main, Select,
    // Race] on the stack, a CLEAR_TOP intent for Select destroys Race and resumes Select.
    if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
        || (intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) != 0) {
      for (int i = stack.size() - 1; i >= 0; i--) {
        if (stack.get(i).get().getClass() == type) {
          while (stack.size() > i + 1) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
          }
          top().pause().newIntent(intent).resume();
          return;
        }
      }
    }
    // A top that has called finish is destroyed and dropped. Otherwise it is only paused and
    // stopped and stays under the new activity.
    if (!stack.isEmpty() && top().get().isFinishing()) {
      stack.remove(stack.size() - 1).pause().stop().destroy();
    } else if (!stack.isEmpty()) {
      top().pause().stop();
    }
    // setup runs create, start, postCreate, resume and visible in turn.
    stack.add(Robolectric.buildActivity(type, intent).setup());
  }

  // Throws on an empty stack; every caller runs after open has pushed the launcher.
  private ActivityController<? extends Activity> top() {
    return stack.get(stack.size() - 1);
  }

  /** Runs the clock and the frames (1.5 s at least) until no new activity starts, then shows the screen. */
  private void settle() throws Exception {
    // Each round is 25 ticks of 20 ms, or 500 ms of clock. A round can end the loop only from the
    // third on, so at least 1.5 s and at most 10 s of clock pass. A round that opens or closes an
    // activity never breaks.
    for (int round = 0; round < 20; round++) {
      for (int i = 0; i < 25; i++) {
        try {
          // Runs every main-looper task due within the next 20 ms and moves the clock on by that
          // much.
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } catch (SecurityException exit) {
          // The race process ended: its activities are gone and the main process's memory is back.
          while (stack.size() > processStart) {
            stack.remove(stack.size() - 1);
          }
          // The instance saved in open is put back; the race process's own data is dropped with
          // it.
          ReflectionHelpers.setStaticField(GameDataManager.class, "instance", mainProcessData);
          processStart = -1;
          System.out.println("> the race process ended");
        }
        // Services and surfaces are checked on every tick, and the real 20 ms sleep gives the GL
        // thread wall time to draw.
        runServices();
        findSurfaces();
        Thread.sleep(20);
      }
      // One started activity per round: getNextStartedActivity pops the oldest pending intent, and
      // any further ones are handled by the following rounds.
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next != null) {
        open(next);
        continue;
      }
      // A finished top with something below it is destroyed, and the one below is restarted and
      // resumed, as back navigation does; the bottom activity is never removed here.
      if (top().get().isFinishing() && stack.size() > 1) {
        stack.remove(stack.size() - 1).pause().stop().destroy();
        top().restart().resume();
        continue;
      }
      if (round >= 2) {
        break;
      }
    }
    show();
  }

  /** The system's part for services: each startService reaches its service; one stopped by itself is destroyed. */
  private void runServices() throws Exception {
    // Iterates over a copy of the keys, since entries are removed inside the loop.
    for (String name : new ArrayList<>(services.keySet())) {
      if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
        services.remove(name).destroy();
      }
    }
    // Drains every pending startService. The first start for a class builds and creates the
    // service, and each start is then delivered with flags 0 and start id 1.
    for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
      String name = intent.getComponent().getClassName();
      if (!services.containsKey(name)) {
        services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
      }
      services.get(name).withIntent(intent).startCommand(0, 1);
    }
  }

  /**
   * The views that need a surface: each SurfaceView gets its surface while it is shown (hidden or
   * removed, it loses it), each GLSurfaceView its frames.
   */
  private void findSurfaces() {
    // Only the top activity's window is searched, so surface views of activities below it lose
    // their surfaces.
    List<SurfaceView> views = new ArrayList<>();
    collect(top().get().getWindow().getDecorView(), SurfaceView.class, views);
    List<GLSurfaceView> gl = new ArrayList<>();
    // Starts as every found view and loses the hidden plain ones; GL views stay in it but never
    // enter surfaces.
    List<SurfaceView> shown = new ArrayList<>(views);
    for (SurfaceView view : views) {
      if (view instanceof GLSurfaceView) {
        gl.add((GLSurfaceView) view);
      } else if (!view.isShown()) {
        shown.remove(view);
      } else if (surfaces.add(view)) {
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : ((DeviceSurface) Shadow.extract(view)).getFakeSurfaceHolder().getCallbacks()) {
          callback.surfaceCreated(holder);
          callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
        }
      }
    }
    // A surface view that is no longer found shown, including one whose activity left the top,
    // gets surfaceDestroyed and can get a new surface later.
    for (SurfaceView view : new ArrayList<>(surfaces)) {
      if (!shown.contains(view)) {
        surfaces.remove(view);
        for (SurfaceHolder.Callback callback : ((DeviceSurface) Shadow.extract(view)).getFakeSurfaceHolder().getCallbacks()) {
          callback.surfaceDestroyed(view.getHolder());
        }
      }
    }
    // Updated in place, not replaced: GL views gone from the screen are dropped and new ones
    // appended, and the GL thread sees the same list.
    glViews.retainAll(gl);
    for (GLSurfaceView view : gl) {
      if (!glViews.contains(view)) {
        glViews.add(view);
      }
    }
  }

  /** The GL thread: draws a frame of every GLSurfaceView on screen, about 60 times a second. */
  private void drawFrames() {
    try {
      // The renderer is read reflectively from GLSurfaceView's private mRenderer field.
      Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
      field.setAccessible(true);
      while (running) {
        for (GLSurfaceView view : glViews) {
          GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(view);
          // A view without a renderer yet is skipped on this pass and tried again on the next.
          if (renderer == null) {
            continue;
          }
          // On the first pass for a view, onSurfaceCreated and onSurfaceChanged come before any
          // onDrawFrame, with a size of at least 1×1; the GL interface is passed as null.
          if (created.add(view)) {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
          }
          renderer.onDrawFrame(null);
        }
        // 16 ms between passes, about 60 a second. Any exception ends the thread, wrapped in a
        // RuntimeException.
        Thread.sleep(16);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** A finger's tap on the view: a touch down and up at its centre. */
  private static void touch(View view) {
    // Both events carry the same down and event time, and metaState is 0.
    long now = android.os.SystemClock.uptimeMillis();
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      // Coordinates are relative to the view: a 200×80 button is touched at (100, 40).
      MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
      view.dispatchTouchEvent(event);
      event.recycle();
    }
  }

  // Resolves the id name against the app's resources. A view in a showing dialog is preferred over
  // one in the activity, since the dialog covers it.
  private View find(String name) {
    Activity activity = top().get();
    int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    Dialog dialog = ShadowDialog.getLatestDialog();
    View view = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null
        ? dialog.findViewById(id) : activity.findViewById(id);
    // A hidden view can't be tapped on a device.
    return view != null && view.isShown() ? view : null;
  }

  // Prints one log line and writes one screenshot per call. Texts are gathered from the activity,
  // its showing dialog and the system overlay windows. The decor, the posted surface frames and
  // the overlays are then drawn into a bitmap of the decor's size.
  private void show() throws Exception {
    Activity activity = top().get();
    List<TextView> texts = new ArrayList<>();
    View root = activity.getWindow().getDecorView();
    collect(root, TextView.class, texts);
    // The showing dialog's window, then the overlay windows, show over the screen.
    List<View> overlays = new ArrayList<>();
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      overlays.add(dialog.getWindow().getDecorView());
      collect(dialog.getWindow().getDecorView(), TextView.class, texts);
    }
    // Only windows of TYPE_SYSTEM_OVERLAY are drawn over the screen; other windows added through
    // the window manager are left out.
    for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
      if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY) {
        overlays.add(view);
        collect(view, TextView.class, texts);
      }
    }
    // The line reads "[step] activity class | text | text … | toast: text".
    StringBuilder line = new StringBuilder("[" + (++step) + "] " + activity.getClass().getName());
    for (TextView text : texts) {
      // Only visible, non-empty texts are printed, in the order collect found them.
      if (text.isShown() && text.getText().length() > 0) {
        line.append(" | ").append(text.getText());
      }
    }
    List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    // Starts after the toasts already printed: with 3 before and 5 now, only the 4th and 5th
    // appear.
    for (Toast toast : shown.subList(toasts, shown.size())) {
      line.append(" | toast: ").append((String) ReflectionHelpers.getField(Shadow.extract(toast), "text"));
    }
    toasts = shown.size();
    System.out.println(line);
    // At least 1×1, since a decor that was never laid out has zero size and createBitmap would
    // reject it.
    int width = Math.max(root.getWidth(), 1);
    int height = Math.max(root.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // The screenshot is drawn at the clock's time, as a device's frame is; a drawing time of 0 would
    // start the pending view animations at time 0, and they would never end.
    Object info = ReflectionHelpers.getField(root, "mAttachInfo");
    if (info != null) {
      ReflectionHelpers.setField(info, "mDrawingTime", android.os.SystemClock.uptimeMillis());
    }
    Canvas canvas = new Canvas(bitmap);
    root.draw(canvas);
    // Each posted frame is drawn at its view's place in the window, after the decor, so it shows
    // over it.
    for (SurfaceView view : surfaces) {
      Bitmap frame = ((DeviceSurface) Shadow.extract(view)).frame;
      if (frame != null) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        canvas.drawBitmap(frame, at[0], at[1], null);
      }
    }
    for (View view : overlays) {
      WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
      // FLAG_DIM_BEHIND darkens everything drawn so far: dimAmount 0.6 becomes black at alpha 153.
      if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
        canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
      }
      Rect at = new Rect();
      // Gravity places the overlay within the screen: a centred 400×200 dialog on 800×480 lands at
      // (200, 140).
      Gravity.apply(params.gravity, view.getWidth(), view.getHeight(), new Rect(0, 0, width, height), at);
      canvas.save();
      canvas.translate(at.left, at.top);
      view.draw(canvas);
      canvas.restore();
    }
    File dir = new File("target/screens");
    dir.mkdirs();
    // Named by step number, so a later run overwrites earlier screenshots with the same number.
    try (FileOutputStream out = new FileOutputStream(new File(dir, step + ".png"))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  // Depth-first, with each parent before its children, so texts come out in layout order; a
  // matching ViewGroup is both added and searched.
  private static <T> void collect(View view, Class<T> type, List<T> out) {
    if (type.isInstance(view)) {
      out.add(type.cast(view));
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), type, out);
      }
    }
  }
}
