/*
 * Holds a normal race's track data, start position, acceleration triggers, and player and NPC car
 * entities. initRace runs the base setup first. It then builds the parts in a fixed order while
 * moving the loading screen from 45 to 99: start position, acceleration triggers, player, NPCs,
 * then the collision octree for the bar object. Track objects are looked up by name in Res.
 */
package com.telmevex.car.play.normalrace;

import com.threed.jpct.Object3D;
import com.threed.jpct.OcTree;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.CarFactory;
import com.telmevex.car.play.CarType;
import com.telmevex.car.play.Race;
import com.telmevex.car.play.RaceSettings;
import com.telmevex.car.play.TrackPoint;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.scene.LoadingScreen;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.model.CarInfo;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.util.Logger;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.scene.Scene;

public class NormalRaceScene extends Race {

    // ===========================================================
    // Fields
    // ===========================================================
    public Object3D[] accTriggers;
    public TrackPoint[] waypoints;

    /**
     * Final, copied from the race settings at construction.
     */
    public final int checkpointCount;
	public SimpleVector startPosition;

	protected CarConfig[] carDatas;
	
	// ===========================================================
    // Constructors
    // ===========================================================

    public NormalRaceScene(RaceSettings data, CarConfig playerConfig, CarConfig[] npcConfigs, TrackPoint[] waypoints, CarInfo[] carInfo) {
    	super(data, playerConfig);
    	// The finish and ranking systems treat a car whose last checkpoint equals checkpointCount
    	// as finished.
    	this.checkpointCount = data.checkpointCount;
    	this.carDatas = npcConfigs;
    	this.waypoints = waypoints;
    	this.carInfos = carInfo;
    }

    // ===========================================================
    // Methods
    // ===========================================================

	protected void createNpcs(Scene context) {
		// One NPC per car config, with npcCount kept equal to the array length for the other
		// systems.
		npcs = new Entity[carDatas.length];
		npcCount = npcs.length;
		for (int i = 0; i < npcCount; ++i) {
			Logger.log("----------------------------------------");
			Logger.log("create npc, car: " + carDatas[i].model);
			Logger.log("create npc, maxSpeed: " + carDatas[i].speed);
			Logger.log("create npc, acc: " + carDatas[i].acc);
			Logger.log("create npc, position: " + carDatas[i].vector);
			this.npcs[i] = CarFactory.createCar(CarType.NPC_OF_NORMAL_RACE, carDatas[i], context
					.getContext());
			// NPCs are named npc0, npc1 and so on, by array index.
			this.npcs[i].setName("npc" + i);
			AnimationManager.checkNotNull(this.npcs[i]);
		}
	}
    

	@Override
	protected void initRace(Scene context) {
		super.initRace(context);

		Object3D startObject = (Object3D) Res.objects.get("start");
		// The ranking system uses this point when it updates checkpoint progress.
		startPosition = startObject.getTransformedCenter();
		
		LoadingScreen.getInstance().setProgress(45);
		AnimationManager.startTiming("create accPoints");
		initAccTriggers();
		AnimationManager.endTiming("create accPoints");
		
		LoadingScreen.getInstance().setProgress(50);
		AnimationManager.startTiming("create player");
		createPlayer(context.getContext());
		AnimationManager.endTiming("create player");
		
		LoadingScreen.getInstance().setProgress(55);
		AnimationManager.startTiming("create npc");
		createNpcs(context);
		AnimationManager.endTiming("create npc");
		
		LoadingScreen.getInstance().setProgress(60);
		AnimationManager.startTiming("create octree");
		createOctree();
		AnimationManager.endTiming("create octree");
		
		AnimationManager.startTiming("strip objects");
		AnimationManager.endTiming("strip objects");
		
		LoadingScreen.getInstance().setProgress(99);
}
	
	private void createPlayer(SceneContext context) {
		// Asserts that no player exists yet, so initRace must run only once per scene.
		AnimationManager.assertTrue(playerEntity == null);
		playerEntity = CarFactory.createCar(CarType.PLAYER_OF_NORMAL_RACE, getPlayerConfig(), context);
	}
	
	private void initAccTriggers() {
		accTriggers = loadAccTriggers();
	}
	
	private void createOctree() {
		// Only the first object from getBarObjects gets collision and an octree.
		Object3D bar = getBarObjects()[0];

		bar.setCollisionMode(1);
		// The octree is built only when the object has none, so a later call reuses the existing
		// tree.
		if (bar.getOcTree() == null) {
			OcTree tree = new OcTree(bar, 500, -1, 1);
			tree.b(false);
			tree.a(true);
			bar.setOcTree(tree);
			Logger.log("bar tris: " + bar.getMesh().getTriangleCount());
		}
	}

	public TrackPoint[] getWaypoints() {
		return waypoints;
	}

	private Object3D[] loadAccTriggers() {
		Object3D[] objs = (Object3D[]) Res.objectGroups.get("accTrigger_1");
		AnimationManager.checkNotNull(objs);
		// Requires more than one trigger object in the group.
		AnimationManager.assertTrue(objs.length > 1);
		return objs;
	}

	@Override
	public boolean isFirstRace() {
		// Counts as a first race when the played count is 0 or 1.
		return GameDataManager.getInstance().played <= 1;
	}

	@Override
	public Object3D[] getBarObjects() {
		Object3D bar = (Object3D) Res.objects.get("bar");
		// Returns a new one-element array on each call.
		return new Object3D[] { bar };
	}

}
