/*
 * Each update clears last frame's collision flags and lets the physics advance speed. It then
 * turns the body by steering times turn rate per second, and moves it along its heading by speed
 * per second. jPCT's ellipsoid collision check adjusts that step.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.play.components.ControllerComponent;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/**
 * Moves a colliding car each frame: its physics speed it up, its controller's steering angle turns
 * it at its turn rate, and it drives forward as far as the objects others collide with let it,
 * sliding along them. The collision component then holds this frame's hits only.
 */
public class MovementSystem {

	private final CollisionComponent collision;
	private final CarPhysics physics;
	private final CarEntity model;
	private final ControllerComponent controller;

	public MovementSystem(World world, CollisionComponent collision) {
		this.collision = collision;
		Entity car = collision.getEntity();
		physics = (CarPhysics) car.getComponent(ComponentType.MOVE);
		model = (CarEntity) car.getComponent(ComponentType.MODEL3D);
		controller = (ControllerComponent) car.getComponent(ComponentType.CONTROLLER);
	}

	public void update(long dt) {
		// The flags are cleared first, so the hits set by this update's collision check are the
		// only ones other systems read for this frame.
		collision.clearState();
		physics.move(dt);
		Object3D body = model.getObject3D();
		// The turn rate is per second: a control value of 1, a rotation of 2 and dt 50 turn the
		// body 0.1 radians.
		body.rotateY(controller.controlValue * physics.rotation * dt / 1000f);
		SimpleVector step = model.getDirection();
		step.scalarMul(physics.speed * dt / 1000f);
		// The check returns the step shortened or slid along whatever it meets; the 3 is its
		// recursion depth.
		body.translate(body.checkForCollisionEllipsoid(step, collision.boundingBox, 3));
	}
}
