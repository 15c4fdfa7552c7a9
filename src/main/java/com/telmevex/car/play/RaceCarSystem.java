/*
 * Groups the player car's per-frame subsystems and runs them in a fixed order. Vibration,
 * movement, physics and rendering are always built from the player's collision component and
 * entity. The others depend on the race type: NORMAL adds camera, HUD, score, engine and sound;
 * ELIMINATE adds flash as well; TIMING gets a HUD without a world, plus flash. Fields not built
 * for a race type stay null, so every use of an optional subsystem checks for null. The system
 * registers itself with playLogic, and pause and resume are forwarded to the subsystems.
 */
package com.telmevex.car.play;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.telmevex.car.play.effect.CameraSystem;
import com.telmevex.car.play.effect.EngineController;
import com.telmevex.car.play.effect.FlashEffect;
import com.telmevex.car.play.effect.HudSystem;
import com.telmevex.car.play.effect.MovementSystem;
import com.telmevex.car.play.effect.PhysicsSystem;
import com.telmevex.car.play.effect.RenderingSystem;
import com.telmevex.car.play.effect.ScoreSystem;
import com.telmevex.car.play.effect.SoundSystem;
import com.telmevex.car.play.effect.VibrationController;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

public class RaceCarSystem extends GameSystem implements Renderable {

	private PhysicsSystem physics;
	private RenderingSystem rendering;
	private MovementSystem movement;
	private CollisionComponent collision;
	private ScoreSystem score;
	private HudSystem hud;
	private SoundSystem sound;
	private VibrationController vibration;
	private CameraSystem camera;
	private FlashEffect flash;
	private EngineController engine;

	/**
	 * Set back to true on pause, so the engine starts on the first update after construction and
	 * after each pause.
	 */
	private boolean firstFrame = true;
	
	public RaceCarSystem(PlayLogic playLogic) {
		super(playLogic.getGameContext());
		
		World world = getContext().getWorld();
		Entity player = playLogic.getPlayerCar().entity;
		
		collision = (CollisionComponent) 
			player.getComponent(ComponentType.COLLISION);
		vibration = new VibrationController(collision,
				getContext().getContext());
		
		movement = new MovementSystem(world, collision);
		physics = new PhysicsSystem(world, player);
		rendering = new RenderingSystem(player);
		
		switch (playLogic.getRaceType()) {
			case ELIMINATE:
				flash = new FlashEffect(player);
				engine = new EngineController(playLogic.getPlayerCar().world);
				hud = new HudSystem(player, playLogic.getPlayerCar().world);
				score = new ScoreSystem(playLogic, playLogic.getPlayerCar().world, player);
				sound = new SoundSystem(world, player, playLogic.getPlayerCar().world);
				// falls through: eliminate races also set up the normal race systems
			case NORMAL:
				camera = new CameraSystem(player, playLogic.getPlayerCar().world);
				hud = new HudSystem(player, playLogic.getPlayerCar().world);
				score = new ScoreSystem(playLogic, playLogic.getPlayerCar().world, player);
				engine = new EngineController(playLogic.getPlayerCar().world);
				sound = new SoundSystem(world, player, playLogic.getPlayerCar().world);
				break;
			case TIMING:
				hud = new HudSystem(player, null);
				flash = new FlashEffect(player);
				break;
		}
		playLogic.register(this);
	}

	@Override
	public void render(World world, FrameBuffer fb, long timeSlice) {
		rendering.render(world, fb, timeSlice);
		// Flash is drawn after the main rendering pass.
		if (flash != null) flash.render(world, fb, timeSlice);
	}

	@Override
	public void update(long timeSlice) {
		// Each frame runs vibration, movement, sound and physics first, then camera, HUD, score
		// and engine, so the later subsystems see this frame's physics result.
		vibration.update(timeSlice);
		
		movement.update(timeSlice);
		if (sound != null) sound.update(timeSlice);
		physics.update(timeSlice);
		if (camera != null) camera.update(timeSlice);
		if (hud != null) hud.update(timeSlice);
		if (score != null) score.update(timeSlice);
		if (engine != null) {
			// start comes before the first update, so the engine is running before it is updated.
			if (firstFrame) engine.start();
			engine.update(timeSlice);
		}
		
		firstFrame = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		physics.pause();
		rendering.pause();
		if (sound != null) sound.pause();
		if (camera != null) camera.pause();
		if (hud != null) hud.reset(); 
		if (score != null) score.pause(); 
		if (engine != null) engine.stop();
		if (flash != null) flash.reset();
		// Pairs with engine.stop above, so the engine is started again on the next update.
		firstFrame = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Only the HUD gets an explicit resume. The engine restarts through firstFrame on the next
		// update.
		if (hud != null) hud.resume();
	}
}
