/*
 * Plays a normal race through RaceActivity under Robolectric to check the race items: the
 * player's, fired from HUD buttons, and the ones NPCs use by their rules. Setup gives a level 0
 * player three of each item. start then builds the activity, draws, reads the scene's private
 * playLogic by reflection, registers a listener that records every item launched as message 4000,
 * sends the race start and zeroes every car's acceleration. Helpers place cars by moving their
 * models, run frames of a chosen length and read buffs, placements and positions through the cars'
 * components. The tests use item types 1 to 5 for missile, mine, shield, speed-up and big.
 */
package com.telmevex.car.play.missile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pokegame.moto.R;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.buff.Buff.BuffType;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.ItemBag;
import com.telmevex.car.play.data.ItemBag.ItemEntry;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.play.normalrace.NormalRaceScene;
import com.telmevex.car.play.normalrace.XorValueStore;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.skill.SkillKind;
import com.telmevex.car.view2d.skill.catalog.SkillCatalog;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.scene.GameRenderer;
import com.threed.jpct.SimpleVector;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The race items in a normal race started as the menus start it: the player's from the HUD
 * buttons, the NPCs' by their rules. The cars are held on the grid (no acceleration) so that who
 * is ahead of whom stays as the test sets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RaceItemsTest {
  private ActivityController<RaceActivity> controller;
  private GameRenderer renderer;
  private RaceActivity race;
  private PlayLogic logic;
  private NormalRaceScene cars;
  private Entity player;
  /** The items launched in the race (message 4000), in order. */
  private final List<MissileConfig> used = new ArrayList<>();

  /** A level 0 player with no skills bought, three of each item in stock, the first four equipped. */
  @Before
  public void newPlayer() {
    GameConfig.loadConfig(RuntimeEnvironment.getApplication());
    PlayerData data = GameDataManager.getInstance();
    data.setLevel(0);
    data.store = new XorValueStore();
    data.itemBag = new ItemBag(new ItemEntry[] {new ItemEntry(1, 3, true), new ItemEntry(2, 3, true),
        new ItemEntry(3, 3, true), new ItemEntry(4, 3, true)});
    // Three of each in stock; the no-stock test sets missiles back to 0 after this.
    data.setMissiles(3);
    data.setMines(3);
    data.setShields(3);
    data.setSpeedUps(3);
    data.setBigItems(3);
  }

  /** Starts the race as the menus do, and holds the cars where they stand. */
  private void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    controller = Robolectric.buildActivity(RaceActivity.class, new Intent(app, RaceActivity.class)
        .putExtra("gameData", GameData.create(RaceMode.SINGLE))).setup();
    race = controller.get();
    renderer = race.getRenderer();
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 800, 480);
    frames(1, 50);
    Object scene = race.getGameContext().getScene();
    Field field = scene.getClass().getDeclaredField("playLogic");
    field.setAccessible(true);
    logic = (PlayLogic) field.get(scene);
    cars = (NormalRaceScene) logic.getScene();
    player = cars.playerEntity;
    // Registered before the race start so that no launch is missed.
    logic.registerListener(4000, (id, args) -> used.add((MissileConfig) args[0]));
    GameLauncher.sendRaceStart();
    // Zeroed after the start message but before any further frame runs the race.
    for (Entity car : all()) {
      physics(car).acceleration = 0;
    }
    frames(1, 50);
  }

  @After
  public void endRace() {
    controller.pause().stop().destroy();
  }

  private void frames(int count, long ms) {
    for (int i = 0; i < count; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
      renderer.onDrawFrame(null);
    }
  }

  /** Runs frames until the car has the buff, at most 2 s. */
  private boolean gets(Entity car, BuffType type) {
    // 40 frames of 50 ms make the 2 s limit.
    for (int i = 0; i < 40 && !has(car, type); i++) {
      frames(1, 50);
    }
    return has(car, type);
  }

  /** The items of that type launched by the NPCs, as "npcN". */
  private List<String> npcUses(int type) {
    List<String> users = new ArrayList<>();
    for (MissileConfig item : used) {
      // Items launched from the player's buttons carry no attacker, which is how they are left out
      // here.
      if (item.index == type && item.attacker != null) {
        users.add(item.attacker.toString());
      }
    }
    return users;
  }

  /** Moves the car to the point, at its own height. */
  private static void moveTo(Entity car, SimpleVector point) {
    SimpleVector at = position(car);
    // The height is copied into point, so the argument itself is changed.
    point.y = at.y;
    ((CarEntity) car.getComponent(ComponentType.MODEL3D)).getObject3D().translate(point.calcSub(at));
  }

  /** Drives the held car past its next waypoints, one a frame, so that it is on the given one. */
  private void driveTo(Entity car, int waypoint) {
    WaypointComponent track = (WaypointComponent) car.getComponent(ComponentType.WAYPOINT);
    while (track.getIndex() < waypoint) {
      // Each frame lets the waypoint component find the car on its current waypoint and move its
      // index on.
      moveTo(car, track.getCurrentWaypoint().getPosition());
      frames(1, 50);
    }
  }

  private void click(int button) {
    race.findViewById(button).performClick();
    // One frame after the click lets the race act on the button.
    frames(1, 50);
  }

  private List<Entity> all() {
    List<Entity> all = new ArrayList<>();
    all.add(cars.playerEntity);
    for (int i = 0; i < cars.npcCount; i++) {
      all.add(cars.npcs[i]);
    }
    return all;
  }

  private Entity at(int placement) {
    for (Entity car : all()) {
      // null is returned when no car holds that placement.
      if (((ScoreComponent) car.getComponent(ComponentType.SCORE)).placement == placement) {
        return car;
      }
    }
    return null;
  }

  private static CarPhysics physics(Entity car) {
    return (CarPhysics) car.getComponent(ComponentType.MOVE);
  }

  private static boolean has(Entity car, BuffType type) {
    return ((BuffComponent) car.getComponent(ComponentType.BUFF)).hasBuff(type);
  }

  private static SimpleVector position(Entity car) {
    return ((CarEntity) car.getComponent(ComponentType.MODEL3D)).getPosition();
  }

  @Test
  public void aMissileFromItsButtonHitsTheCarAheadWhichSlows() throws Exception {
    start();
    // The car placed 6th is the one just ahead of the player at the start.
    Entity ahead = at(6);
    float topSpeed = physics(ahead).maxSpeed;
    click(R.id.click_missile);
    assertTrue(gets(ahead, BuffType.HIT));
    // A hit halves the target's top speed, and the missile stock drops from 3 to 2.
    assertEquals(topSpeed / 2, physics(ahead).maxSpeed, 0.01f);
    assertEquals(2, GameDataManager.getInstance().getMissiles());
  }

  @Test
  public void aMineLaidByThePlayerHitsTheCarBehind() throws Exception {
    start();
    Entity next = at(6);
    // Halfway between the 6th and 5th cars puts the player ahead of the old 6th, which drops to
    // 7th, right behind the player.
    SimpleVector between = position(next);
    between.add(position(at(5)));
    between.scalarMul(0.5f);
    moveTo(player, between);
    frames(1, 50);
    assertEquals(next, at(7));
    click(R.id.click_mine);
    // The mine gives the car behind the ANGRY buff.
    assertTrue(gets(next, BuffType.ANGRY));
  }

  @Test
  public void aShieldBoughtToLevel3AbsorbsAMissileAndHitsBack() throws Exception {
    // The skill is raised to level 3 before the race is built.
    SkillCatalog.findSkill(SkillKind.ESHIELD).upgrade(3);
    start();
    click(R.id.click_defense);
    MissileConfig shot = new MissileConfig();
    shot.index = 1;
    shot.attacker = at(6);
    shot.target = player;
    // The missile is sent by hand from the 6th car at the player, whose shield is already up.
    GameLauncher.sendGameRequest(shot);
    assertTrue(gets(shot.attacker, BuffType.HIT));
    assertFalse(has(player, BuffType.HIT));
    // The shield absorbs the hit and stays up, a hit goes back to the attacker, and the player's
    // stats count one defence.
    assertTrue(has(player, BuffType.DEFENSE));
    assertEquals(1, logic.getPlayer().stats.defenseCount);
  }

  @Test
  public void speedUpRaisesThePlayersTopSpeedAndBigSlowsEveryNpc() throws Exception {
    start();
    // the free big item that the race's start gives car type 4, spent by the big item alone
    GameDataManager.getInstance().setSelectedStage(1);
    float topSpeed = physics(player).maxSpeed;
    click(R.id.click_speed);
    // Speed-up multiplies the top speed by 1.5; its stock goes from 3 to 2 while the stage stays
    // at 1.
    assertEquals(topSpeed * 1.5f, physics(player).maxSpeed, 0.01f);
    assertEquals("2 1", GameDataManager.getInstance().getSpeedUps() + " " + GameDataManager.getInstance().getSelectedStage());
    click(R.id.click_big);
    // The big item spends the free one instead: its stock stays at 3 and the stage drops from 1 to
    // 0.
    assertEquals("3 0", GameDataManager.getInstance().getBigItems() + " " + GameDataManager.getInstance().getSelectedStage());
    for (int i = 0; i < cars.npcCount; i++) {
      assertTrue(has(cars.npcs[i], BuffType.THUNDER));
    }
    // Every NPC gets THUNDER, and the player does not.
    assertFalse(has(player, BuffType.THUNDER));
  }

  @Test
  public void anItemWithNoStockIsUsedOnlyWhenRechargedAndRechargesAgain() throws Exception {
    GameDataManager.getInstance().setMissiles(0);
    start();
    click(R.id.click_missile);
    frames(21, 1000);
    click(R.id.click_missile);
    click(R.id.click_missile);
    frames(21, 1000);
    click(R.id.click_missile);
    // Of the four clicks only two launch. The first finds the missile not yet charged, the second
    // fires after 21 s, the third, right after it, finds the charge spent, and the fourth fires
    // after another 21 s. The stock stays 0 throughout.
    int fromButtons = 0;
    for (MissileConfig item : used) {
      fromButtons += item.attacker == null ? 1 : 0;
    }
    assertEquals(2, fromButtons);
    assertEquals(0, GameDataManager.getInstance().getMissiles());
  }

  @Test
  public void npcsFireMissilesAtAPlayerWithin2000OnceTheirCooldownIsOver() throws Exception {
    start();
    frames(7, 1000);
    // No NPC fires in the first 7 s.
    assertEquals(0, npcUses(1).size());
    frames(3, 1000);
    // By 10 s each of the six NPCs has fired once at the player, who is still within 2000 of them.
    assertEquals(6, npcUses(1).size());
    SimpleVector far = position(player);
    // Moved 3000 along z, out of that range, the player draws no more missiles over the next 10 s.
    far.z -= 3000;
    moveTo(player, far);
    frames(10, 1000);
    assertEquals(6, npcUses(1).size());
  }

  @Test
  public void anNpcRaisesItsShieldWhenACarComesWithin100() throws Exception {
    start();
    Entity npc = at(6);
    SimpleVector near = position(npc);
    // 80 short of the 6th car is inside its 100 range; after 17 s only that NPC has raised a
    // shield.
    near.z -= 80;
    moveTo(player, near);
    frames(17, 1000);
    assertEquals(List.of(npc.toString()), npcUses(3));
  }

  @Test
  public void anNpcJustAheadOfThePlayerLaysAMineAndThoseJustBehindSpeedUp() throws Exception {
    start();
    // The player is put on waypoint 2 and npc0 on waypoint 4, just ahead of it. Within 14 s npc0
    // lays a mine, while npc1 to npc5 each use a speed-up.
    driveTo(player, 2);
    driveTo(cars.npcs[0], 4);
    frames(14, 1000);
    assertEquals(List.of("npc0"), npcUses(2));
    assertEquals(List.of("npc1", "npc2", "npc3", "npc4", "npc5"), npcUses(4));
  }

  @Test
  public void againstAPlayerAboveLevel3OnlyOneNpcUsesBigInTheRace() throws Exception {
    // Level 4, above 3, is set before start; over 62 s of race only one NPC uses big.
    GameDataManager.getInstance().setLevel(4);
    start();
    frames(62, 1000);
    assertEquals(1, npcUses(5).size());
  }
}
