/*
 * Needs the player's entity to have MOVE, MODEL3D, CONTROLLER and WAYPOINT components, which it
 * reads each frame before writing the assisted value to the controller. It records the car's
 * position and heading at construction, and onReset returns the car there. It runs in START and
 * FINISHING, the default states.
 */
package com.telmevex.car.play;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.components.ControllerComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.data.DriveStats;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/**
 * Turns the player's steering (the side and amount the controls set on the car) into the steering
 * angle the car turns by, controller.controlValue, in radians: negative to the left. On the way
 * adjustSteering assists the driver: when the car heads more than the control's assist angle
 * (degrees) off its next waypoint, the assist power is added towards it.
 */
public class SteeringControl extends GameSystem {

	private final CarPhysics physics;
	private final CarEntity model;
	private final ControllerComponent controller;
	private final WaypointComponent waypoints;
	private final float assistPower;
	private final float assistAngle;
	/** Where the player stands on the grid and faces, to go back to when the race restarts. */
	private final SimpleVector grid, facing;

	public SteeringControl(PlayLogic logic) {
		super(logic.getGameContext());
		Entity player = logic.getScene().playerEntity;
		physics = (CarPhysics) player.getComponent(ComponentType.MOVE);
		model = (CarEntity) player.getComponent(ComponentType.MODEL3D);
		controller = (ControllerComponent) player.getComponent(ComponentType.CONTROLLER);
		waypoints = (WaypointComponent) player.getComponent(ComponentType.WAYPOINT);
		DriveStats stats = RuntimeGameInfo.getInstance().getStats();
		assistPower = stats.getAssistDrivePower();
		// The stats give degrees, so the angle is converted once here and then compares directly
		// with the radian difference below.
		assistAngle = (float) Math.toRadians(stats.getAssistDriveAngle());
		grid = new SimpleVector(model.getPosition());
		facing = new SimpleVector(model.getDirection());
	}

	protected float adjustSteering(float input) {
		SimpleVector heading = model.getDirection();
		SimpleVector way = waypoints.getCurrentWaypoint().getPosition().calcSub(model.getPosition());
		double off = Math.atan2(way.x, way.z) - Math.atan2(heading.x, heading.z);
		// Wraps the difference into -π..π. For example, a waypoint at 170° with a heading at -170°
		// gives 340°, which becomes -20°: a short turn the other way instead of a long one.
		off = Math.IEEEremainder(off, 2 * Math.PI);
		if (Math.abs(off) > assistAngle) {
			// For example, with assistAngle 10° and off 20°, assistPower is added; off -20°
			// subtracts it, and within ±10° the input is left as it is.
			input += Math.signum(off) * assistPower;
		}
		return input;
	}

	/** The race restarts: the player stands on the grid again, with the acceleration that the finish took. */
	@Override
	protected void onReset() {
		model.place(grid, facing);
		physics.speed = 0;
		physics.acceleration = physics.maxAcceleration;
	}

	@Override
	public void update(long dt) {
		// steerDirection 1 steers left (negative) and 2 steers right. Any other value gives no
		// input, though the assist can still turn the car.
		float input = physics.steerDirection == 1 ? -physics.steerAmount
				: physics.steerDirection == 2 ? physics.steerAmount : 0;
		controller.controlValue = adjustSteering(input);
	}
}
