/*
 * Wraps the player's entity together with its scene context. getObjects reads the entity's MODEL3D
 * component as a CarEntity and returns its body in a fresh one-element array on each call.
 */
package com.telmevex.car.play;

import com.threed.jpct.Object3D;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/** The player's car entity and the game it runs in. */
public class PlayerCar {
	public final Entity entity;
	public final SceneContext world;

	PlayerCar(Entity entity, SceneContext world) {
		this.entity = entity;
		this.world = world;
	}

	/** The objects that collide: the car's body. */
	public Object3D[] getObjects() {
		return new Object3D[] { ((CarEntity) entity.getComponent(ComponentType.MODEL3D)).getObject3D() };
	}
}
