package com.telmevex.woo3d;

import com.pokegame.moto.R;

/**
 * The engine's raw resources.
 */
public final class RawResource {

	/** The zip of jPCT's shader sources that UI3DRenderer hands to jPCT. */
	public static final int jpct_shaders = R.raw.jpct_shaders;
}
