/*
 * Subclasses implement createScene and read the attached context through getContext, which is null
 * until attach is called.
 */
package com.telmevex.woo3d.components;

import com.telmevex.woo3d.context.SceneContext;

/** A scene factory that keeps the context the engine attaches, for the scenes it creates. */
public abstract class BaseSceneFactory implements GameScene {

	private SceneContext context;

	@Override
	public void attach(SceneContext context) {
		this.context = context;
	}

	public SceneContext getContext() {
		return context;
	}
}
