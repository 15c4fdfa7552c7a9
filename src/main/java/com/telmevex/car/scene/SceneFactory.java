/*
 * Maps scene ids to scenes: id 1 builds a GameScene with the factory's context, and any other id
 * throws a RuntimeException.
 */
package com.telmevex.car.scene;

import com.telmevex.woo3d.components.BaseSceneFactory;
import com.telmevex.woo3d.scene.Scene;

public class SceneFactory extends BaseSceneFactory {
	@Override
	public Scene createScene(int sceneId) {
		switch (sceneId) {
		// 游戏场景
		case 1:
			return new GameScene(sceneId, getContext());
		default:
			throw new RuntimeException("Undefined Scene! id: " + sceneId);
		}
	}
}
