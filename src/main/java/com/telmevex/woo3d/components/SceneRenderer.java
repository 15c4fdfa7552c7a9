/*
 * Registers itself with the view in its constructor, so the view's GL thread calls it from then
 * on. onSurfaceCreated starts the handler and onSurfaceChanged passes on the size. Each
 * onDrawFrame first drains a SceneSurfaceView's queued events, then hands the frame time to the
 * handler's onDrawFrame and to render, together with the attached context's world and frame
 * buffer.
 */
package com.telmevex.woo3d.components;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.context.SceneContextHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A BaseScene's renderer: it becomes its view's renderer and passes the surface and each frame
 * (with the time since the last one) to the scene's RenderHandler.
 */
public class SceneRenderer implements GLSurfaceView.Renderer, SceneContextHolder {

	private final GLSurfaceView view;
	private final RenderHandler handler;
	private SceneContext context;
	private long lastTime;

	public SceneRenderer(GLSurfaceView view, RenderHandler handler) {
		this.view = view;
		this.handler = handler;
		view.setRenderer(this);
	}

	/** Runs data, a Runnable, on the GL thread. */
	public void dispatch(Object data) {
		// data must be a Runnable or the cast throws; on a SceneSurfaceView it waits for the next
		// frame.
		view.queueEvent((Runnable) data);
	}

	@Override
	public void attach(SceneContext context) {
		this.context = context;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		handler.onStart();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		handler.onSurfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (view instanceof SceneSurfaceView) {
			((SceneSurfaceView) view).runEvents();
		}
		long now = SystemClock.uptimeMillis();
		// The first frame gets 0, later frames the ms since the previous one; frames at 1000 and
		// 1016 give 16.
		long delta = lastTime == 0 ? 0 : now - lastTime;
		lastTime = now;
		handler.onDrawFrame(delta);
		// context is read here, so attach must have been called before the first frame.
		handler.render(context.getWorld(), context.getFrameBuffer(), delta);
	}
}
