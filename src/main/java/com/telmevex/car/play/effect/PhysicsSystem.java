/*
 * Each update runs the car's buffs for the elapsed time, then multiplies the car's speed by the
 * configured move damping if either side collision flag is set.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.World;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/**
 * How a car's state changes as it drives: its buffs run their course, and each frame it hits
 * something its speed is damped by the control's move damping.
 */
public class PhysicsSystem {

	private final CarPhysics physics;
	private final CollisionComponent collision;
	private final BuffComponent buffs;
	private final float damping;

	public PhysicsSystem(World world, Entity car) {
		physics = (CarPhysics) car.getComponent(ComponentType.MOVE);
		collision = (CollisionComponent) car.getComponent(ComponentType.COLLISION);
		buffs = (BuffComponent) car.getComponent(ComponentType.BUFF);
		// The damping is read once at construction, so a later change to the stats is not picked
		// up.
		damping = RuntimeGameInfo.getInstance().getStats().getMoveDamping();
	}

	public void update(long dt) {
		buffs.update(dt);
		// Damping applies once per frame while a flag is set. At a damping of 0.9, a speed of 100
		// drops to 90 and then 81 over two frames of hits.
		if (collision.collidedLeft || collision.collidedRight) {
			physics.speed *= damping;
		}
	}

	/** A hit from before the pause is not damped again after it. */
	public void pause() {
		collision.clearState();
	}
}
