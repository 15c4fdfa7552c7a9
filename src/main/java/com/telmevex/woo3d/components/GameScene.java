/*
 * attach comes from SceneContextHolder; createScene turns a scene id into a Scene.
 */
package com.telmevex.woo3d.components;

import com.telmevex.woo3d.context.SceneContextHolder;
import com.telmevex.woo3d.scene.Scene;

/** A game's scene factory: the engine attaches the game's context, then asks for scenes by id. */
public interface GameScene extends SceneContextHolder {
	Scene createScene(int sceneId);
}
