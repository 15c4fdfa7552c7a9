/*
 * Ties a game's SceneContext to the GL thread's render loop. The constructor routes controller
 * state changes and touches onto the view's event queue, so the scene handles them on the game
 * thread. onSurfaceChanged builds the first scene only once, however often the size changes.
 * onDrawFrame then runs each frame in a fixed order: queued events, timing, update, background,
 * render. The first finished frame is reported to the activity once.
 */
package com.telmevex.woo3d.scene;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.threed.jpct.FrameBuffer;
import com.telmevex.woo3d.app.GameActivity;
import com.telmevex.woo3d.components.GameScene;
import com.telmevex.woo3d.components.SceneSurfaceView;
import com.telmevex.woo3d.context.GameController;
import com.telmevex.woo3d.context.SceneContext;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's renderer, run by the GL thread. When the surface first gets its size it creates the
 * frame buffer and the first scene (id 1) from the game's factory. Each frame it runs the events
 * queued for the game thread, advances the scene's animators and updates the scene unless the game
 * is paused, then draws it; after the first frame it tells the activity.
 */
public class GameRenderer implements GLSurfaceView.Renderer {

	private final GameActivity activity;
	private final SceneContext context;
	private final GameScene factory;
	private boolean drawn;

	public GameRenderer(GameActivity activity, final SceneContext context, GameScene factory) {
		this.activity = activity;
		this.context = context;
		this.factory = factory;
		final GameController controller = context.getController();
		// The listener may run on any thread, so it only reads the state there and queues the
		// scene call.
		controller.setListener(new Runnable() {
			@Override
			public void run() {
				// Captured when the change is reported, so the queued call matches the state at
				// that moment even if it changes again before it runs.
				final boolean pause = controller.getState() == GameController.GameState.PAUSE;
				context.getView().queueEvent(new Runnable() {
					@Override
					public void run() {
						if (pause) {
							context.getScene().onPause();
						} else {
							context.getScene().onResume();
						}
					}
				});
			}
		});
		context.getView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Copied because the framework may recycle the original event once onTouch
				// returns, before the queued call runs.
				final MotionEvent copy = MotionEvent.obtain(event);
				context.getView().queueEvent(new Runnable() {
					@Override
					public void run() {
						context.getScene().onTouchEvent(copy, context.getWorld(), context.getFrameBuffer());
						// The copy is recycled only after the scene has handled it.
						copy.recycle();
					}
				});
				// Every touch is consumed, so no other view listener sees it.
				return true;
			}
		});
	}

	public GLSurfaceView getSurfaceView() {
		return context.getView();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The screen size is updated on every change, while the scene is built only when none
		// exists yet.
		context.setScreen(width, height);
		if (context.getScene() == null) {
			context.setFrameBuffer(new FrameBuffer());
			// The factory gets the context before createScene so the scene it builds can use it.
			factory.attach(context);
			Scene scene = factory.createScene(1);
			context.setScene(scene);
			// The world is built in this order, then onStart runs, all before the first frame.
			scene.prepareWorld(context.getWorld());
			scene.initLights(context.getWorld());
			scene.initWorld(context.getWorld());
			scene.onStart();
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		((SceneSurfaceView) context.getView()).runEvents();
		// The current uptime goes to the controller, and the value it returns is the dt used by
		// the animators, the update and the render.
		long dt = context.getController().frame(SystemClock.uptimeMillis());
		Scene scene = context.getScene();
		// An inactive scene, or one whose game is not running, is still drawn, but nothing in it
		// advances.
		if (scene.active && context.getController().getState() == GameController.GameState.RUN) {
			scene.getAnimators().update(dt);
			scene.update(context.getWorld(), context.getFrameBuffer(), dt);
		}
		scene.renderBackground();
		scene.render(context.getWorld(), context.getFrameBuffer(), dt);
		// Only the first frame reaches the activity.
		if (!drawn) {
			drawn = true;
			activity.onDrawFirstFrame();
		}
	}

	/** Ends the scene, if it was built. */
	public void release() {
		// release runs before onDestroy; nothing happens if the surface never got a size.
		Scene scene = context.getScene();
		if (scene != null) {
			scene.release();
			scene.onDestroy();
		}
	}
}
