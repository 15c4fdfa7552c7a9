/*
 * Plain static fields that keep Java defaults (false, 0, null) until configured. GameActivity
 * reads renderWidth and renderHeight when it builds the view, and a renderWidth of 0 leaves the
 * surface at its own size.
 */
package com.telmevex.woo3d.config;

import com.telmevex.woo3d.resource.Res;

/**
 * The engine's global settings, set by the game's EngineConfigurator.
 */
public final class EngineSettings {

	public static boolean depthSortEnabled;
	public static boolean disableBackfaceCulling;
	public static boolean lightingEnabled;
	public static boolean soundEnabled;
	public static boolean musicEnabled;
	public static boolean physicsDebugEnabled;
	public static int gravityMode;
	/** Size the 3D view renders at, where the quality setting lowers it. */
	public static int renderWidth;
	public static int renderHeight;
	public static int resolutionDownscale;
	/** Where Res reads from; SD means under sdAssetsPath. */
	public static Res.LoadType loadType;
	public static String sdAssetsPath;
}
