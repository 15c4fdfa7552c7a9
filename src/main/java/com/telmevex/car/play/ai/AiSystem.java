/*
 * Built from a NormalRaceLogic. It caches each NPC's MODEL3D, MOVE, WAYPOINT and BUFF components,
 * its lane and its grid pose, and registers itself as logic.ai. Each frame it sets every NPC's
 * speed, steers it at its lane point beside the current waypoint, moves it and updates its buffs.
 * onReset restores the grid poses. The speed multipliers are what other code changes while it
 * runs.
 */
package com.telmevex.car.play.ai;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.normalrace.NormalRaceLogic;
import com.telmevex.car.play.normalrace.NormalRaceScene;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;

import java.util.Arrays;

/**
 * Drives the NPC cars: each speeds up by its physics to its top speed times its multiplier in the
 * speed controller (1 unless set), and heads for its next waypoint, keeping to the lane it started
 * in: as far beside the line from waypoint to waypoint as it stood from it on the grid. Their buffs
 * run their course. A restart puts them back on the grid.
 */
public class AiSystem extends GameSystem {

	/** Scales each NPC's top speed, by NPC index. */
	public static class SpeedController {
		private final float[] multipliers;

		SpeedController(int count) {
			multipliers = new float[count];
			// Starts at 1, so an untouched NPC runs at its plain top speed; for example, 0.8 caps
			// a maxSpeed of 50 at 40.
			Arrays.fill(multipliers, 1);
		}

		public void setSpeedMultiplier(int car, float multiplier) {
			// car is the NPC index; an index of npcCount or above throws
			// ArrayIndexOutOfBoundsException.
			multipliers[car] = multiplier;
		}
	}

	private final CarEntity[] models;
	private final CarPhysics[] physics;
	private final WaypointComponent[] waypoints;
	private final BuffComponent[] buffs;
	/** Each NPC's lane: how far to the side of the waypoints' line it drives. */
	private final float[] lanes;
	/** Where each NPC stands on the grid and faces, to go back to when the race restarts. */
	private final SimpleVector[] grid, facing;
	private final SpeedController speed;

	public AiSystem(NormalRaceLogic logic) {
		super(logic.getGameContext());
		NormalRaceScene race = logic.getScene();
		int count = race.npcCount;
		models = new CarEntity[count];
		physics = new CarPhysics[count];
		waypoints = new WaypointComponent[count];
		buffs = new BuffComponent[count];
		lanes = new float[count];
		grid = new SimpleVector[count];
		facing = new SimpleVector[count];
		for (int i = 0; i < count; i++) {
			models[i] = (CarEntity) race.npcs[i].getComponent(ComponentType.MODEL3D);
			physics[i] = (CarPhysics) race.npcs[i].getComponent(ComponentType.MOVE);
			waypoints[i] = (WaypointComponent) race.npcs[i].getComponent(ComponentType.WAYPOINT);
			buffs[i] = (BuffComponent) race.npcs[i].getComponent(ComponentType.BUFF);
			SimpleVector from = waypoints[i].getPrevWaypoint().getPosition();
			SimpleVector line = side(waypoints[i].getCurrentWaypoint().getPosition().calcSub(from));
			SimpleVector offset = models[i].getPosition().calcSub(from);
			// Takes the offset's component along the unit side vector. For example, from prev
			// (0,0,0) to current (0,0,100) the side is (1,0,0), so a car standing at (30,0,-20)
			// gets lane 30.
			lanes[i] = offset.x * line.x + offset.z * line.z;
			grid[i] = new SimpleVector(models[i].getPosition());
			facing[i] = new SimpleVector(models[i].getDirection());
		}
		speed = new SpeedController(count);
		logic.ai = this;
	}

	public SpeedController getSpeedController() {
		return speed;
	}

	@Override
	public void update(long dt) {
		for (int i = 0; i < models.length; i++) {
			CarPhysics car = physics[i];
			// dt is in ms, hence the /1000, and the result is clamped to 0..maxSpeed × multiplier.
			// For example, speed 48, acceleration 10 and dt 500 give 53, which is cut to 50 for
			// maxSpeed 50.
			car.speed = Math.max(0, Math.min(car.maxSpeed * speed.multipliers[i],
					car.speed + car.acceleration * dt / 1000f));
			SimpleVector at = models[i].getPosition();
			SimpleVector target = new SimpleVector(waypoints[i].getCurrentWaypoint().getPosition());
			SimpleVector lane = side(target.calcSub(waypoints[i].getPrevWaypoint().getPosition()));
			lane.scalarMul(lanes[i]);
			// Uses the same kind of side vector as at construction, scaled by the lane, so with
			// lane 30 the car aims 30 units to the side of the waypoint.
			target.add(lane);
			SimpleVector way = target.calcSub(at);
			// Flattened and normalised so the step moves the car only across the ground, at speed
			// × dt / 1000 units.
			way.y = 0;
			way.scalarMul(1 / way.length());
			SimpleVector step = new SimpleVector(way);
			step.scalarMul(car.speed * dt / 1000f);
			at.add(step);
			models[i].place(at, way);
			buffs[i].update(dt);
		}
	}

	/** The race restarts: each NPC stands on the grid again, with the acceleration that the finish took. */
	@Override
	protected void onReset() {
		for (int i = 0; i < models.length; i++) {
			models[i].place(grid[i], facing[i]);
			physics[i].speed = 0;
			physics[i].acceleration = physics[i].maxAcceleration;
		}
	}

	/** The level unit vector to the side of direction. */
	private static SimpleVector side(SimpleVector direction) {
		SimpleVector side = new SimpleVector(direction.z, 0, -direction.x);
		side.scalarMul(1 / side.length());
		return side;
	}
}
