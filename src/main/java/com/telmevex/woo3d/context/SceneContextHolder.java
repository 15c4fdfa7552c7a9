/*
 * Lets a part of a game receive its SceneContext through attach; MessageRouter implements it.
 */
package com.telmevex.woo3d.context;

/** A part of a game that is handed the game's context. */
public interface SceneContextHolder {
	void attach(SceneContext context);
}
