/*
 * Runs the engine under Robolectric the way a race does: a GameActivity that starts the game
 * itself, whose scene factory makes a Track for every scene id. Each test builds the activity,
 * then calls the renderer's surface callbacks by hand, since there is no GL surface. The Track
 * builds a player car with body, physics and animation controller in initWorld, and the test reads
 * that scene back from the game context. frameAfter moves the main looper's clock forward before
 * drawing, so time-driven code such as animation clips sees the elapsed milliseconds. Routed
 * messages are held until a frame is drawn and then delivered on the drawing thread.
 */
package com.telmevex.car.play.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.telmevex.car.config.EngineConfig;
import com.telmevex.woo3d.app.GameActivity;
import com.telmevex.woo3d.components.BaseSceneFactory;
import com.telmevex.woo3d.components.GameScene;
import com.telmevex.woo3d.config.EngineConfigurator;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.message.MessageRouter;
import com.telmevex.woo3d.scene.GameRenderer;
import com.telmevex.woo3d.scene.Scene;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import raft.jpct.bones.Animated3D;

/** The engine as a race uses it: a game activity, its scene built on the first surface, frames. */
@RunWith(RobolectricTestRunner.class)
public class EngineRuntimeTest {

  /** Started as RaceActivity starts: startGame after onCreate, the game's own EngineConfig. */
  public static class Game extends GameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      startGame();
    }

    @Override
    protected EngineConfigurator createConfig() {
      return new EngineConfig();
    }

    @Override
    protected String getGameName() {
      // This name also keys the message router: the routing test gets its router with the same
      // string.
      return "CAR_V24";
    }

    @Override
    protected GameScene createScene() {
      return new BaseSceneFactory() {
        @Override
        public Scene createScene(int sceneId) {
          return new Track(sceneId, getContext());
        }
      };
    }
  }

  /** Builds the player car in initWorld, as the race's CarFactory does, and records events. */
  static class Track extends Scene {
    final List<Object> events = new ArrayList<>();
    Entity car;

    Track(int id, SceneContext context) {
      super(id, context);
      setActive(true);
    }

    @Override
    protected void initWorld(World world) {
      // The model is loaded from text. Its 0.5 s Start clip is what the animation test times, and
      // its y span of 0 to 4 matches the height 4 and centre height 2 that the component test
      // expects.
      Animated3D model = Animated3D.load(new ByteArrayInputStream(("box -5 5 0 4 -10 10\n"
          + "clip Start 0.5\nclip Turn_Right 0.4\nclip Turn_Left 0.4\nclip Win 1\n")
          .getBytes(StandardCharsets.UTF_8)));
      car = Entity.create("player", getContext());
      CarEntity body = new CarEntity();
      body.setObject3D(model);
      car.addComponent(body);
      car.addComponent(new CarPhysics());
      // The controller gets the model's clips through init before it joins the entity.
      AnimationControllerComponent animation = new AnimationControllerComponent();
      animation.init(model);
      car.addComponent(animation);
    }

    @Override
    public void onEvent(int type, Object[] args, World world, FrameBuffer fb) {
      // Each event adds three entries (thread name, type, arguments), so two events make six.
      events.add(Thread.currentThread().getName());
      events.add(type);
      events.add(args);
    }
  }

  private Game game;
  private GameRenderer renderer;
  private Track track;

  @Before
  public void start() {
    game = Robolectric.buildActivity(Game.class).setup().get();
    renderer = game.getRenderer();
    // Robolectric gives no GL surface, so the surface callbacks are called by hand; the scene is
    // read only afterwards because it is built on the first surface.
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 800, 480);
    track = (Track) game.getGameContext().getScene();
  }

  private void frameAfter(long ms) {
    // Moving the looper's clock forward by ms lets the next frame see that much elapsed time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    renderer.onDrawFrame(null);
  }

  @Test
  public void routedMessagesReachTheSceneOnTheGameThreadOnly() throws Exception {
    MessageRouter.getRouter("CAR_V24").send(3500, 1);
    MessageRouter.getRouter("CAR_V24").sendAll(3501, null);
    // Sending only queues the messages; nothing reaches the scene until a frame is drawn.
    assertTrue(track.events.isEmpty());

    // The frame is drawn on a thread named game, and join waits for it before the recorded thread
    // name is checked.
    Thread gameThread = new Thread(() -> renderer.onDrawFrame(null), "game");
    gameThread.start();
    gameThread.join();

    assertEquals(6, track.events.size());
    assertEquals("game", track.events.get(0));
    assertEquals(3500, track.events.get(1));
    // send wraps its single argument in an array, while sendAll passes null through unchanged.
    assertArrayEquals(new Object[] {1}, (Object[]) track.events.get(2));
    assertEquals(3501, track.events.get(4));
    assertNull(track.events.get(5));
  }

  @Test
  public void componentsAttachInOrderAndFindTheirSiblings() {
    CarPhysics physics = (CarPhysics) track.car.getComponent(ComponentType.MOVE);
    CarEntity body = (CarEntity) track.car.getComponent(ComponentType.MODEL3D);
    assertSame(track.car, physics.getEntity());
    assertEquals(4, body.height, 0);

    physics.setSpeed(1000);
    // At speed 1000 for 100 ms the car moves 1000 × 100 / 1000 = 100 along z.
    physics.updateState(100);

    SimpleVector at = body.getPosition();
    assertEquals(100, at.z, 0.001);
    assertEquals(2, at.y, 0.001);
  }

  @Test
  public void theEndOfTheStartClipIsReported() {
    AnimationControllerComponent animation = (AnimationControllerComponent) track.car
        .getComponent(ComponentType.ANIMATION_CONTROLLER);
    frameAfter(0);
    animation.setState(AnimationState.ESTART);
    animation.update(16);

    // The two 300 ms steps straddle the 0.5 s Start clip: at 300 ms it is still playing, and at
    // 600 ms it has ended and the state has moved to EIDLE.
    frameAfter(300);
    assertEquals(AnimationState.ESTART, animation.state);
    frameAfter(300);
    assertEquals(AnimationState.EIDLE, animation.state);
  }
}
