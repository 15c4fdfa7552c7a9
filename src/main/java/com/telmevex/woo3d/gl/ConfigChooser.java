/*
 * Supplies GLSurfaceView with the first EGL configuration matching 8 bits per colour channel, a
 * 16-bit depth buffer and the renderable type chosen by gles2.
 */
package com.telmevex.woo3d.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** Picks an RGBA 8888 configuration with a 16-bit depth buffer, for GLES 2 or GLES 1. */
public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

	/** EGL_RENDERABLE_TYPE, which EGL10 does not name. */
	private static final int RENDERABLE_TYPE = 0x3040;

	private final boolean gles2;

	public ConfigChooser(boolean gles2) {
		this.gles2 = gles2;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// The renderable value 4 or 1 selects, per gles2, the bit for GLES 2 or GLES 1 rendering.
		int[] attributes = { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, RENDERABLE_TYPE, gles2 ? 4 : 1,
				EGL10.EGL_NONE };
		// Only one result is asked for and the match count is dropped; if nothing matches,
		// configs[0] stays null and null is returned.
		EGLConfig[] configs = new EGLConfig[1];
		egl.eglChooseConfig(display, attributes, configs, 1, new int[1]);
		return configs[0];
	}
}
