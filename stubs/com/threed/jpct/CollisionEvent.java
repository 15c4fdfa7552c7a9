// Stand-in for jPCT-AE's CollisionEvent (renderer not rebuilt: nothing is drawn). Fired by
// Object3D.checkForCollisionEllipsoid.
package com.threed.jpct;

public class CollisionEvent extends d {
	private final Object3D object;

	CollisionEvent(Object3D object, int[] polygonIds, SimpleVector contact) {
		super(polygonIds, contact);
		this.object = object;
	}

	/** getObject(): the object whose listener gets the event */
	public Object3D a() {
		return object;
	}
}
