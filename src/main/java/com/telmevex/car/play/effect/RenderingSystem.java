/*
 * Each render starts the exhaust emitter with the effect's range when a skid is flagged, clearing
 * the flag so that one skid starts it once. It then updates the emitter at the car body's place.
 * pause stops the emitter.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/** A car's skid marks and exhaust: a skid set on its effect component leaves marks for its range. */
public class RenderingSystem {

	private final CarEntity model;
	private final EffectComponent effect;
	private final ExhaustEmitter emitter;

	public RenderingSystem(Entity car) {
		model = (CarEntity) car.getComponent(ComponentType.MODEL3D);
		effect = (EffectComponent) car.getComponent(ComponentType.EFFECT);
		emitter = new ExhaustEmitter(car.getContext().getWorld());
	}

	public void render(World world, FrameBuffer fb, long dt) {
		if (effect.skidding) {
			effect.skidding = false;
			emitter.start(effect.range);
		}
		// The emitter is updated every frame, skidding or not, so a started emitter keeps
		// advancing after the flag is cleared.
		emitter.update(model.getObject3D(), dt);
	}

	public void pause() {
		emitter.stop();
	}
}
