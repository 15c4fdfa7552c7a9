/*
 * create reads the chosen car from RuntimeGameInfo and hands GOLD to createGold. For NORMAL it
 * lays out the grid from the "start" object and the waypoint group, builds a NormalRaceScene, and
 * adds its first bar object, the start line and its acceleration triggers to the world. It then
 * makes the logic, calls setup, and lets the type's factory add its systems; other types throw.
 * initRace must run first, because setup reads the scene context it sets.
 */
package com.telmevex.car.play;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.play.PlayLogic.RaceType;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.CarConfigs;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.car.play.goldrace.GoldRaceBehaviorFactory;
import com.telmevex.car.play.goldrace.GoldRaceScene;
import com.telmevex.car.play.goldrace.GoldRaceTrack;
import com.telmevex.car.play.normalrace.NormalRaceLogic;
import com.telmevex.car.play.normalrace.NormalRaceScene;
import com.telmevex.car.play.normalrace.NormalRaceSystemFactory;
import com.telmevex.car.scene.GameScene;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.woo3d.resource.Res;

/**
 * Builds a race of a type on the preloaded track: the track in the world with its cars, the logic
 * and its systems. The track's waypoints are the centres of the "waypoint" group's objects, in
 * order; the cars line up behind the "start" line, two abreast, the player at the back, facing
 * the first waypoint.
 */
public class PlayFactory {

	private static final int LAPS = 3;
	private static final int NPCS = 6;
	/** The cars of config/config.xml. */
	private static final int CARS = 8;

	public static PlayLogic create(GameScene scene, RaceType type) {
		RuntimeGameInfo info = RuntimeGameInfo.getInstance();
		CarConfigs cars = info.getCarConfigs();
		int car = info.getProgress().getCarChoice().getCarIndex();
		if (type == RaceType.GOLD) {
			return createGold(scene, cars.getCarCopy(car), car);
		}
		if (type != RaceType.NORMAL) {
			throw new RuntimeException("no race of type " + type);
		}
		TrackPoint[] points = loadWaypoints();
		SimpleVector start = ((Object3D) Res.objects.get("start")).getTransformedCenter();
		SimpleVector back = start.calcSub(points[0].getPosition());
		back.y = 0;
		// Unit vector pointing from the first waypoint back past the start line, flattened so the
		// grid lies level.
		back.scalarMul(1 / back.length());
		// Perpendicular to back in the ground plane, used to place the cars in two columns.
		SimpleVector side = new SimpleVector(back.z, 0, -back.x);
		CarConfig player = cars.getCarCopy(car);
		CarConfig[] npcs = new CarConfig[NPCS];
		// The NPCs drive the car of the stage's difficulty (its type: 1, the first car, is the
		// easiest); only the player's strengthened car has the en* bonuses.
		int npcCar = Math.min(Math.max(GameDataManager.getInstance().difficulty, 1), CARS) - 1;
		// The clamp above keeps npcCar in 0..CARS-1: difficulty 0 gives car 0, and 10 gives car 7.
		// The loop runs NPCS + 1 times, with i = 0 being the player.
		for (int i = 0; i <= NPCS; i++) {
			int index = i == 0 ? car : npcCar;
			CarConfig config = i == 0 ? player : cars.getCarCopy(index);
			config.index = index;
			// Only the player's config can be AI-controlled, when the car choice is active; every
			// NPC config gets false.
			config.aiControlled = i == 0 && info.getProgress().getCarChoice().isActive();
			config.vector = new SimpleVector(start);
			SimpleVector place = new SimpleVector(back);
			// Integer arithmetic sets the distance behind the line: 650 for i = 0 (the player),
			// 575 for i = 1 and 200 for i = 6, so higher indices stand nearer the line.
			place.scalarMul(200 + 150 * (NPCS - i) / 2);
			config.vector.add(place);
			place.set(side);
			// Even indices stand 150 to one side and odd ones 150 to the other, giving the two
			// columns.
			place.scalarMul(i % 2 == 0 ? 150 : -150);
			config.vector.add(place);
			if (i > 0) {
				npcs[i - 1] = config;
			}
		}
		NormalRaceScene race = new NormalRaceScene(new RaceSettings(LAPS), player, npcs, points, null);
		((PlayScene) race).initRace(scene);
		World world = scene.getContext().getWorld();
		// Only the first bar object is added to the world here.
		world.addObject(race.getBarObjects()[0]);
		world.addObject((Object3D) Res.objects.get("start"));
		for (Object3D trigger : race.accTriggers) {
			world.addObject(trigger);
		}
		PlayLogic logic = new NormalRaceLogic(race, new PlayConfig(type, "track"));
		logic.setup();
		RaceSystemFactory systems = new NormalRaceSystemFactory();
		systems.logic = logic;
		systems.createSystems(logic);
		return logic;
	}

	/** The gold run: the player alone at the origin, heading +z down the endless road. */
	private static PlayLogic createGold(GameScene scene, CarConfig player, int car) {
		player.index = car;
		player.vector = new SimpleVector();
		GoldRaceTrack track = new GoldRaceTrack(new PlayContext(), player);
		((PlayScene) track).initRace(scene);
		PlayLogic logic = new GoldRaceScene(track, new PlayConfig(RaceType.GOLD, "track"));
		logic.setup();
		RaceSystemFactory systems = new GoldRaceBehaviorFactory();
		systems.logic = logic;
		systems.createSystems(logic);
		return logic;
	}

	private static TrackPoint[] loadWaypoints() {
		Object3D[] marks = (Object3D[]) Res.objectGroups.get("waypoint");
		TrackPoint[] points = new TrackPoint[marks.length];
		for (int i = 0; i < marks.length; i++) {
			// The modulo closes the loop, so the last waypoint's length is measured back to the
			// first.
			points[i] = new TrackPoint(marks[i].getTransformedCenter(), marks[(i + 1) % marks.length].getTransformedCenter());
		}
		return points;
	}
}
