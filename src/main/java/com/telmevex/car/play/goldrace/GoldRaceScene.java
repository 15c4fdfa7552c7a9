package com.telmevex.car.play.goldrace;

import com.telmevex.car.play.PlayConfig;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.PlayScene;
import com.telmevex.car.play.TimerSystem;

public class GoldRaceScene extends PlayLogic {
	/**
	 * These statics are shared across races, so the constructor and finish reset them.
	 */
	public static boolean bigGoldPending = false;
	public static int goldMultiplier = 1;
	
	private float savedFarPlane;
	
	public GoldRaceScene(GoldRaceTrack track, PlayConfig config) {
		super(track, config);
		goldMultiplier = 1;
	}

	public GoldRaceTrack getTrack() {
		return (GoldRaceTrack)super.getScene();
	}

	@Override
	public void finish() {
		super.finish();
		bigGoldPending = false;
		goldMultiplier = 1;
		// Restores the Config.farPlane value saved in setup.
		com.threed.jpct.Config.farPlane = savedFarPlane;
	}
	
	@Override
	protected void setup() {
		super.setup();
		// the race clock the gold systems read the time left from
		addSystem(new TimerSystem(this));
		savedFarPlane = com.threed.jpct.Config.farPlane;
		// Config.farPlane is set to 2500 only for this scene, and finish puts it back.
		com.threed.jpct.Config.farPlane = 2500f;
	}

	@Override
	public PlayScene getScene() {
		return getTrack();
	}
}
