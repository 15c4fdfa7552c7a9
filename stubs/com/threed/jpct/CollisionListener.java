// Stand-in for jPCT-AE's CollisionListener (renderer not rebuilt: nothing is drawn). The game
// implements it by the real names and by the obfuscated ones (a(d), a()); the real ones, which the
// stand-in calls, default to the obfuscated ones.
package com.threed.jpct;

public interface CollisionListener {
	default void collision(CollisionEvent e) {
		a(e);
	}

	default boolean requiresPolygonIDs() {
		return a();
	}

	/** collision(e) */
	default void a(d e) {
	}

	/** requiresPolygonIDs() */
	default boolean a() {
		return false;
	}
}
