/*
 * Receives jPCT collision events for one object. It copies the first contact point, a collided
 * flag and the hit polygon's transformed normal into a shared CollisionComponent.
 */
package com.telmevex.car.play;

import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.components.CollisionComponent;

class CollisionHandler implements CollisionListener {
	private static final long serialVersionUID = 1L;

	private CollisionComponent collision;
	private Object3D object3D;
	
	CollisionHandler(CollisionComponent collision, Object3D object3D) {
		this.collision = collision;
		this.object3D = object3D;
	}
	
	@Override
	public void collision(CollisionEvent collisionEvent) {
		int[] hitTriangles = collisionEvent.getPolygonIDs();
		SimpleVector collPoint = collisionEvent.getFirstContact();
		
		collision.contactPoint.set(collPoint);
		collision.collidedLeft = true;

		// Only the first polygon ID is used. Returning true from requiresPolygonIDs is what makes
		// the event carry these IDs.
		SimpleVector collNormal = object3D.getPolygonManager().getTransformedNormal(hitTriangles[0]);
		collision.contactNormal.set(collNormal);
	}

	@Override
	public boolean requiresPolygonIDs() {
		return true;
	}
}
