/*
 * Plays the collision sound on the rising edge of the side collision flags, so a hit lasting
 * several frames sounds once.
 */
package com.telmevex.car.play.effect;

import com.pokegame.moto.R;
import com.threed.jpct.World;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.sound.SoundManager;

/** A car's crash sound, once each time it runs into something. */
public class SoundSystem {

	private final CollisionComponent collision;
	private boolean hit;

	public SoundSystem(World world, Entity car, SceneContext game) {
		collision = (CollisionComponent) car.getComponent(ComponentType.COLLISION);
	}

	public void update(long dt) {
		boolean now = collision.collidedLeft || collision.collidedRight;
		if (now && !hit) {
			SoundManager.getInstance().playSound(R.raw.collision);
		}
		// Keeping the last flag state means a new hit sounds only after a frame with no collision.
		hit = now;
	}

	public void pause() {
		// After a pause, a collision that is still flagged plays the sound again on the next
		// update.
		hit = false;
	}
}
