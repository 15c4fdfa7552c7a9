/*
 * Assembles car entities by adding components to a fresh Entity. createCar picks a builder by
 * CarType, and every builder calls addCarComponents. That method clones the model, adds it to the
 * world, then adds physics, waypoint, buff, shadow, wheels, effect, skill and item components.
 * Players also get collision and controller components, an animation controller for skinned
 * models, and a score or prize component. NPCs are switched to collision mode 1, and normal-race
 * NPCs also get AI, score and random components.
 */
package com.telmevex.car.play;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.play.components.AiComponent;
import com.telmevex.car.play.components.AnimationControllerComponent;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.play.components.CollisionComponent.CollisionShape;
import com.telmevex.car.play.components.ControllerComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.ItemComponent;
import com.telmevex.car.play.components.PrizeComponent;
import com.telmevex.car.play.components.RandomComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.SkillComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.ConfigLoader;
import com.telmevex.car.play.data.ItemBag;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.car.play.normalrace.XorValueStore;
import com.telmevex.car.util.CarUtil;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.debug.DebugLog;
import com.telmevex.woo3d.util.Logger;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.resource.Res;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Skeleton;

/**
 * Static builders for car entities. Every car goes through createCar, which checks with
 * AnimationManager that one was built.
 */
public class CarFactory {

	/**
	 * Read once when the class loads, so every later build uses the loader that RuntimeGameInfo
	 * held at that moment for tire models, bone names and part names.
	 */
	static ConfigLoader configLoader = RuntimeGameInfo.getInstance().getLoader();

	/**
	 * The entity must already have its MODEL3D component, because the controller is initialized on
	 * that component's Object3D. addCollisionComponents calls this only for Animated3D models.
	 */
	private static AnimationControllerComponent createAnimationComponent(Entity entity) {
		Object3D animObj = ((CarEntity) entity 
				.getComponent(ComponentType.MODEL3D)).getObject3D();
		AnimationControllerComponent animationController = 
 			new AnimationControllerComponent();
		animationController.init(animObj);
		return animationController;
	}

	private static CarEntity createCarEntity(
			World world,
			boolean global,
			String modelName,
			String textureName,
			SimpleVector vector, 
			boolean share) 
	{
		CarEntity carInfo = createCarEntity(modelName, textureName, share);
		
		Object3D car = carInfo.getObject3D();
		DebugLog.log("road", "car src pos: " + car.getTransformedCenter());
		
		if(vector != null) {
			car.setOrigin(new SimpleVector());
			SimpleVector pos = new SimpleVector(vector);
			// The car is lifted by half its height plus 0.5 so it sits above the given point. For
			// example, height 2 and vector y 10 give an origin y of 11.5. Copying the vector first
			// leaves config.vector unchanged.
			pos.y += carInfo.height * 0.5F + 0.5F;
			car.setOrigin(pos);
			DebugLog.log("road", "car dst pos: " + car.getTransformedCenter());
		}

		return carInfo;
	}

	/**
	 * Looks the model up in Res.models and falls back to Res.backupModels. A texture name equal to
	 * the model name reuses the source's texture: through the true third flag for shared clones,
	 * or through shareTextureData for full copies. Any other name is applied with setTexture.
	 */
	private static CarEntity createCarEntity(String model, String texture, boolean share) {
		Object3D source = (Object3D) Res.models.get(model);
		if(source == null) {
			source = (Object3D) Res.backupModels.get(model);
		}

		Object3D car;
		if (share) {
			if(model.equals(texture)) {
				car = CarUtil.cloneWithTransform(source, true, true);
			} else {
				car = CarUtil.cloneWithTransform(source, true, false);
				car.setTexture(texture);
			}
		} else {
			car = CarUtil.cloneObject(source, false);
			
			if (model.equals(texture)) {
				car.shareTextureData(source);
			} else {
				car.setTexture(texture);
			}
		}
		
		// Mode 2 matches jPCT's COLLISION_CHECK_SELF. The NPC builders later change it to 1,
		// COLLISION_CHECK_OTHERS.
		car.setCollisionMode(2);
		
		CarEntity entity = new CarEntity();
		entity.setObject3D(car); 

		return entity;
	}

	/**
	 * AI-controlled configs add their en* bonuses to the base values. For example, speed 10 with
	 * enSpeed 2 gives 12. Player configs use the base acc, speed and rotation unchanged.
	 */
	private static CarPhysics createCarPhysics(CarConfig config) {
		float acc = config.acc;
		float speed = config.speed;
		float rotation = config.rotation;

		if(config.aiControlled) {
			acc += config.enAcc;
			speed += config.enSpeed;
			rotation += config.enRotation;

			Logger.log("enchanced car!");
		}

		CarPhysics car = new CarPhysics();
		car.setParams(acc, speed, rotation);

		return car;
	}

	private static Entity createNpc(CarConfig config, SceneContext context) {
		Entity npc = Entity.create("npc", context);

		addCarComponents(npc, config, context.getWorld(), true);
		
		CarEntity npcCar = (CarEntity) npc.getComponent(ComponentType.MODEL3D);
		Object3D npcCarObj = npcCar.getObject3D();
		// Replaces the mode 2 set in createCarEntity, so NPCs are checked as targets instead.
		npcCarObj.setCollisionMode(1);
		
		npc.addComponent(new ScoreComponent());
		npc.addComponent(new AiComponent());

		RandomComponent randomComp = new RandomComponent();
		// The random component takes its value from config.mass.
		randomComp.randomValue = config.mass;
		npc.addComponent(randomComp);

		return npc;
	}
	
	public static Entity createCar(CarType type, CarConfig config, SceneContext context) {
		Entity vehicle = null;
		
		switch (type) {
		case PLAYER_OF_NORMAL_RACE:
			vehicle = createNormalPlayer(config, context);
			break;
			
		case NPC_OF_NORMAL_RACE:
			vehicle = createNpc(config, context);
			break;
			
		case PLAYER_OF_GOLD_RACE:
			vehicle = createGoldPlayer(config, context);
			break;
			
		case NPC_OF_TIMING_RACE:
			vehicle = createTimingNpc(config, context);
			break;

		default:
			// Any type without a case throws, so a new CarType needs its own branch here.
			throw new RuntimeException("错误的车辆类型：" + type);
		}
		
		AnimationManager.checkNotNull(vehicle);
		return vehicle;
	}

	/**
	 * Clones the car_shadow model and moves it to the car's center. It is then parented to the car
	 * so it follows it, offset 0.8 down and 3 along z, and scaled to 0.7. Finally it is added to
	 * the world and registered as the "shadow" part.
	 */
	private static void addShadow(CarEntity car, World world) {
		Object3D carObject3D = car.getObject3D();
		Object3D shadow = (Object3D) Res.models.get("car_shadow");
		shadow = CarUtil.cloneWithTransform(shadow, true, true);
		AnimationManager.checkNotNull(shadow);
		
		Logger.log("shadow center1: " + shadow.getTransformedCenter());
		shadow.translate(carObject3D.getTransformedCenter());
		shadow.addParent(carObject3D);
		shadow.c(false);
		shadow.translate(0.0F, -0.8F, 3.0F);
		shadow.scale(0.7f);
		world.addObject(shadow);
		car.addPart(shadow, "shadow");
		Logger.log("shadow center2: " + shadow.getTransformedCenter());
		Logger.log("car center: " + carObject3D.getTransformedCenter());
	}

	/**
	 * Adds config.tireCount wheels, so config.tires needs at least that many entries. Each wheel
	 * model is chosen by tire id, starts at the car's translation and is parented to the car. Its
	 * part name also comes from the tire id.
	 */
	private static void addWheels(CarEntity car, World world, CarConfig config) {
		int num = config.tireCount;
		int carIndex = config.index;
		
		for (int i = 0; i < num; i++) {
			Object3D carObject3D = car.getObject3D();
			
			Object3D wheel = (Object3D) Res.models.get(configLoader.getCarConfigs().
					getTireModel(carIndex, config.tires[i].tireId));
			wheel = CarUtil.cloneWithTransform(wheel, true, true);

			wheel.translate(carObject3D.getTranslationMatrix().getTranslation());
			wheel.addParent(carObject3D);
			wheel.c(false);
			
			// On an Animated3D car, the wheel takes the bind-pose rotation of the first joint
			// whose name matches the tire's bone name. With no match, it keeps the rotation it was
			// cloned with.
			if(carObject3D instanceof Animated3D){
				Skeleton skeleton = ((Animated3D)carObject3D).getSkeleton();
				for(int j = 0; j < skeleton.getNumberOfJoints(); j ++){
					if(skeleton.getJoint(j).getName().equals(
							configLoader.getCarConfigs().getBoneName(carIndex, config.tires[i].tireId))){
						wheel.setRotationMatrix(skeleton.getJoint(j).getBindPose());
						break;
					}
				}
			}else{
				new RuntimeException("animobj 为空");
			}

			world.addObject(wheel); 
			car.addPart(wheel, configLoader.getCarConfigs().
					getTireName(carIndex, config.tires[i].tireId));
			
		}
	}

	private static void addCollisionComponents(Entity entity, CarConfig config) {
		CollisionComponent coll = new CollisionComponent();
		// Only the y margin is set before the ellipsoid bounds are computed from the model.
		coll.margin.y = 10;
		
		CarEntity modelCompo = (CarEntity) entity.getComponent(ComponentType.MODEL3D);
		coll.computeBounds(modelCompo.getObject3D(), CollisionShape.ELLIPSOID);
		entity.addComponent(coll);

		entity.addComponent(new ControllerComponent());
		// A static model gets no animation controller, so CarAnimationSystem finds null and skips
		// animation for it.
		if(modelCompo.getObject3D() instanceof Animated3D) {
			entity.addComponent(createAnimationComponent(entity));
		}
	}

	/**
	 * Order matters: the MODEL3D component and its Object3D must be in place before the shadow,
	 * wheels and any later animation setup look them up.
	 */
	private static void addCarComponents(
			Entity car, 
			CarConfig config,
			World world,
			boolean share
			) 
	{
		CarEntity modelComp = createCarEntity(
				world,
				config.aiControlled, 
				config.model, 
				config.texture, 
				config.vector, 
				share);
		
		car.addComponent(modelComp);
		
		Object3D carObject3D = modelComp.getObject3D();
		world.addObject(carObject3D);
		
		car.addComponent(createCarPhysics(config));
		car.addComponent(new WaypointComponent());
		car.addComponent(new BuffComponent());
		
		addShadow(modelComp, world);

		addWheels(modelComp, world, config);

		EffectComponent effectCom = new EffectComponent();
		car.addComponent(effectCom);
		
		SkillComponent skillCom = new SkillComponent();
		// isPlayer is read here, so the player builders call setPlayer(true) before
		// addCarComponents. Player cars draw skill and item state from the saved progress, and
		// other cars get a new XorValueStore and AI item bag.
		if (car.isPlayer()) {
			skillCom.setOwner(RuntimeGameInfo.getInstance().getProgress().getRaceState());
		} else {
			skillCom.setOwner(createAiStore());
		}
		car.addComponent(skillCom);

		ItemComponent itemCom = new ItemComponent();
		itemCom.setup(
				car.isPlayer() ? RuntimeGameInfo.getInstance().getProgress().getItems() : createAiItems(), 
				skillCom);
		car.addComponent(itemCom);
	}

	/**
	 * Only SINGLE mode is handled, with a new ItemBag; any other race mode throws.
	 */
	private static ItemBag createAiItems() {
		RaceMode raceMode = RuntimeGameInfo.getInstance().getCarSetup().getSetup().mode;

		switch (raceMode) {
		case SINGLE:
			return new ItemBag();

		default:
			throw new RuntimeException("错误的赛事模式: " + raceMode);
		}
	}
	
	/**
	 * Built like the normal-race player, but with a PrizeComponent in place of a ScoreComponent.
	 */
	private static Entity createGoldPlayer(CarConfig config, SceneContext context) {
		Entity player = Entity.create("player", context);
		player.setPlayer(true);

		addCarComponents(player, config, context.getWorld(), false);
		addCollisionComponents(player, config);
		player.addComponent(new PrizeComponent());

		return player;
	}

	/**
	 * Timing NPCs get only the shared car components and collision mode 1, with no AI, score or
	 * random component.
	 */
	private static Entity createTimingNpc(CarConfig config, SceneContext context) {
		Entity npc = Entity.create("npc", context);
		addCarComponents(npc, config, context.getWorld(), true);
		((CarEntity) npc.getComponent(ComponentType.MODEL3D)).
			getObject3D().setCollisionMode(1);
		
		return npc;
	}

	private static XorValueStore createAiStore() {
		return new XorValueStore();
	}
	
	private static Entity createNormalPlayer(CarConfig config, SceneContext context) {
		Entity player = Entity.create("player", context);
		player.setPlayer(true);
		
		addCarComponents(player, config, context.getWorld(), false);
		addCollisionComponents(player, config);
		player.addComponent(new ScoreComponent());
		
		return player;
	}
}
