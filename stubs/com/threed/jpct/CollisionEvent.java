// Stand-in for jPCT-AE's CollisionEvent (renderer not rebuilt: nothing is drawn). Fired by
// Object3D.checkForCollisionEllipsoid.
package com.threed.jpct;

public class CollisionEvent {
	private final Object3D object;
	private final int[] polygonIds;
	private final SimpleVector contact;

	CollisionEvent(Object3D object, int[] polygonIds, SimpleVector contact) {
		this.object = object;
		this.polygonIds = polygonIds;
		this.contact = contact;
	}

	/** the object whose listener gets the event */
	public Object3D getObject() {
		return object;
	}

	/** the hit triangles of the listener's object, null unless the listener asked for them */
	public int[] getPolygonIDs() {
		return polygonIds;
	}

	public SimpleVector getFirstContact() {
		return contact;
	}
}
