/*
 * GameActivity.startGame calls configure before it builds the view, so renderWidth set there
 * decides the surface size.
 */
package com.telmevex.woo3d.config;

import android.content.Context;

/**
 * A game's engine set-up, which its activity's createConfig returns.
 */
public interface EngineConfigurator {

	/** Sets the engine's global flags (jPCT's and EngineSettings) before the engine starts. */
	void configure(Context context);

	boolean useImageCachePool();

	boolean releaseMeshDataImmediately();

	int getRenderQuality();

	int getAlphaRenderQuality();
}
