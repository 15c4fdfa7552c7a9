// Stand-in for jPCT-AE's CollisionEvent, the part the game reaches by its obfuscated name d
// (renderer not rebuilt: nothing is drawn). CollisionEvent adds the object.
package com.threed.jpct;

public class d {
	private final int[] polygonIds;
	private final SimpleVector contact;

	d(int[] polygonIds, SimpleVector contact) {
		this.polygonIds = polygonIds;
		this.contact = contact;
	}

	/** getPolygonIDs(): the hit triangles of the listener's object, null unless the listener asked for them */
	public int[] c() {
		return polygonIds;
	}

	/** getFirstContact() */
	public SimpleVector d() {
		return contact;
	}
}
