/*
 * Attaches a CollisionHandler to each Object3D of the player car during construction, so jPCT
 * collision events write into the player's collision component. Its update does nothing.
 */
package com.telmevex.car.play;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class CollisionBinder extends GameSystem {
	
	private PlayerCar car;
	
	public CollisionBinder(PlayLogic playLogic) {
		super(playLogic.getGameContext());

		car = playLogic.getPlayerCar();
		
		CollisionComponent coll = (CollisionComponent) 
			car.entity.getComponent(ComponentType.COLLISION);
		
		bindCollision(coll);
	}

	private void bindCollision(CollisionComponent collision) {
		// Each object gets its own handler, so the contact normal is read from the mesh that was
		// actually hit.
		Object3D[] objects = car.getObjects();
		
		for (int i = 0; i < objects.length; i++) {
			objects[i].addCollisionListener(new CollisionHandler(collision, objects[i]));
		}
	}

	@Override
	public void update(long timeSlice) {
	}
}
