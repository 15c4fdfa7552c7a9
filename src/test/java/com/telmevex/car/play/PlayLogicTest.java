/*
 * Drives PlayLogic directly, with no rendering, through its race events and its message and query
 * tables. Each test builds a fresh race on a scene stub, then feeds numbered events to onEvent and
 * frames to update. A Probe system records the lifecycle hooks, frame updates and messages it
 * receives in one string, so one comparison checks both which callbacks fire and in what order.
 * Events 3501, 3502 and 3503 take the race to start, finishing and finish, and 3402 resets it to
 * STOP.
 */
package com.telmevex.car.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Entity;
import com.threed.jpct.Object3D;

import org.junit.Test;

public class PlayLogicTest {
  /** Writes down what its race tells it. */
  static class Probe extends GameSystem implements ControlState {
    final StringBuilder log = new StringBuilder();

    Probe() {
      super(null);
    }

    @Override public void update(long dt) { log.append('u'); }
    @Override protected void onStart() { log.append("[start]"); }
    @Override protected void onFinishing() { log.append("[finishing]"); }
    @Override protected void onFinish() { log.append("[finish]"); }
    @Override protected void onStop() { log.append("[stop]"); }
    @Override protected void onReset() { log.append("[reset]"); }
    @Override public void onMessage(int id, Object[] args) { log.append("[" + id + "]"); }
  }

  /**
   * A new race for each test, so no state carries over from one test to the next.
   */
  private static PlayLogic race() {
    return new PlayLogic(new PlayScene(null) {
      @Override public Object3D[] getBarObjects() { return null; }
      @Override public boolean isFirstRace() { return false; }
    }, new PlayConfig(PlayLogic.RaceType.NORMAL, "track"));
  }

  @Test
  public void messagesTakeTheRaceThroughItsStatesOnceEach() {
    PlayLogic logic = race();
    Probe probe = new Probe();
    logic.addSystem(probe);
    // Before 3501 the race has not started, so this frame reaches no system and logs nothing; the
    // expected string begins with [start], not u.
    logic.update(16);
    logic.onEvent(3501, null);
    logic.update(16);
    // Each event is sent twice to show that a state already reached is not entered again: two
    // 3502s give one [finishing], two 3503s give one [finish].
    logic.onEvent(3502, new Object[] {null});
    logic.onEvent(3502, new Object[] {null});
    logic.update(16);
    logic.onEvent(3503, new Object[] {null});
    logic.onEvent(3503, new Object[] {null});
    // After the finish the system gets no more frames, and the single 3503 brought both onFinish
    // and onStop.
    logic.update(16);
    assertEquals("[start]u[finishing]u[finish][stop]", probe.log.toString());
    assertEquals(PlayLogic.PlayEvent.FINISH, logic.getState());
  }

  /** A player car whose model is not animated has no animation controller, and races all the same. */
  @Test
  public void aPlayerCarWithoutAnimationRunsItsRace() {
    PlayLogic logic = race();
    Entity car = Entity.create("player", null);
    CarEntity body = new CarEntity();
    // A dummy object gives the body a model without loading any file.
    body.setObject3D(Object3D.createDummyObj());
    car.addComponent(body);
    car.addComponent(new CarPhysics());
    logic.getScene().playerEntity = car;
    logic.setup();
    logic.addSystem(new CarAnimationSystem(logic));
    logic.onEvent(3501, null);
    logic.update(16);
    logic.onEvent(3502, new Object[] {null});
    logic.update(16);
    assertEquals(PlayLogic.PlayEvent.FINISHING, logic.getState());
  }

  @Test
  public void messagesAndQueriesReachOnlyWhoRegisteredForThem() {
    PlayLogic logic = race();
    Probe first = new Probe();
    Probe second = new Probe();
    logic.registerListener(4105, first);
    logic.registerListener(4105, second);
    logic.registerQuery(140, (id, args) -> "items");
    logic.onEvent(4105, new Object[] {1L});
    // Nothing is registered for 4300, so neither probe logs it.
    logic.onEvent(4300, new Object[] {null});
    assertEquals("[4105]", first.log.toString());
    assertEquals("[4105]", second.log.toString());
    assertEquals("items", logic.query(140, null));
    // A query id with nothing registered yields null rather than an error.
    assertNull(logic.query(141, null));
  }

  @Test
  public void aRestartResetsTheRaceAndWakesTheActivityWaitingForIt() throws Exception {
    PlayLogic logic = race();
    Probe probe = new Probe();
    logic.addSystem(probe);
    logic.onEvent(3501, null);
    Thread game = new Thread(() -> logic.onEvent(3402, new Object[] {null}));
    long waited = System.currentTimeMillis();
    // The game thread is started while this thread holds the PlayLogic.class monitor, so a notify
    // on that monitor can only run once wait has released it and cannot be missed.
    synchronized (PlayLogic.class) {
      game.start();
      PlayLogic.class.wait(10000);
    }
    // Less than 10 s means wait ended by a notify, not by its timeout.
    assertTrue(System.currentTimeMillis() - waited < 10000);
    assertEquals("[start][reset]", probe.log.toString());
    assertEquals(PlayLogic.PlayEvent.STOP, logic.getState());
  }
}
