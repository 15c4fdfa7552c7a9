/*
 * Holds one game's shared state: the activity, the GL view, a main-looper handler, a jPCT World, a
 * GameController and a Screen, all made once at construction. The frame buffer and current scene
 * are set by GameRenderer on the GL thread when the surface first gets its size. Until then
 * getFrameBuffer and getScene return null.
 */
package com.telmevex.woo3d.context;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.telmevex.woo3d.scene.Scene;

/**
 * What a running game shares: its world, frame buffer, activity, main-thread handler, 3D view,
 * controller, screen size and current scene. The engine fills in the frame buffer, the screen and
 * the scene once the view has a surface.
 */
public class SceneContext {

	/** A size in pixels: x wide, y high. */
	public static class Screen {
		/**
		 * Package-private so that only setScreen writes them; both stay 0 until the first surface
		 * size arrives.
		 */
		int x, y;

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}
	}

	private final Activity activity;
	private final GLSurfaceView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final World world = new World();
	private final GameController controller = new GameController();
	private final Screen screen = new Screen();
	/**
	 * Volatile because these are set on the GL thread and may be read on others, where a reader
	 * then sees the latest reference.
	 */
	private volatile FrameBuffer frameBuffer;
	private volatile Scene scene;

	public SceneContext(Activity activity, GLSurfaceView view) {
		this.activity = activity;
		this.view = view;
	}

	public World getWorld() {
		return world;
	}

	public FrameBuffer getFrameBuffer() {
		return frameBuffer;
	}

	public void setFrameBuffer(FrameBuffer frameBuffer) {
		this.frameBuffer = frameBuffer;
	}

	/** Runs posts on the main thread. */
	public Handler getHandler() {
		return handler;
	}

	public Activity getActivity() {
		return activity;
	}

	public Context getContext() {
		return activity;
	}

	public Screen getScreen() {
		return screen;
	}

	/**
	 * Writes into the one Screen object, so a caller still holding getScreen() sees the new size.
	 */
	public void setScreen(int width, int height) {
		screen.x = width;
		screen.y = height;
	}

	public GameController getController() {
		return controller;
	}

	/** The 3D view: its queueEvent runs a Runnable on the game thread. */
	public GLSurfaceView getView() {
		return view;
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}
}
