/*
 * Each update computes a goal point from the car's position and heading, moves the camera part of
 * the way there, then aims it at a point ahead of the car with a fixed up vector. pause only sets
 * a flag that the next update reads.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.data.CameraConfig;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/**
 * Follows a car with the world's camera, as the "main" camera config says: heading offset behind
 * it, up offset above it, looking at the point look ahead in front of it. The camera eases
 * towards that place, and jumps there on the first frame and after a pause.
 */
public class CameraSystem {

	private final CarEntity model;
	private final Camera camera;
	private final CameraConfig config;
	private final SimpleVector position = new SimpleVector();
	private boolean jump = true;

	public CameraSystem(Entity car, SceneContext game) {
		model = (CarEntity) car.getComponent(ComponentType.MODEL3D);
		camera = game.getWorld().getCamera();
		config = RuntimeGameInfo.getInstance().getCameras().getCamera("main");
	}

	public void update(long dt) {
		SimpleVector at = model.getPosition();
		SimpleVector ahead = model.getDirection();
		SimpleVector target = new SimpleVector(ahead);
		target.scalarMul(-config.getHeadingOffset());
		target.add(at);
		// jPCT's y axis points down, so subtracting raises the camera; the up vector below is (0,
		// -1, 0) for the same reason.
		target.y -= config.getUpOffset();
		if (jump) {
			position.set(target);
			jump = false;
		} else {
			// target now holds the gap from the current camera position to the goal.
			target.sub(position);
			// At dt 16 the camera covers 16% of the gap. At 100 ms or more it covers the whole
			// gap, since the fraction is capped at 1.
			target.scalarMul(Math.min(1, dt / 100f));
			position.add(target);
		}
		camera.setPosition(position);
		// ahead is reused: it first becomes the look point, then the direction from the camera to
		// that point.
		ahead.scalarMul(config.getLookAhead());
		ahead.add(at);
		ahead.sub(position);
		// The view direction is scaled to unit length before the orientation is set.
		ahead.scalarMul(1 / ahead.length());
		camera.setOrientation(ahead, new SimpleVector(0, -1, 0));
	}

	public void pause() {
		jump = true;
	}
}
