// Stand-in for jPCT-AE's CollisionListener (renderer not rebuilt: nothing is drawn).
package com.threed.jpct;

public interface CollisionListener {
	void collision(CollisionEvent e);

	boolean requiresPolygonIDs();
}
