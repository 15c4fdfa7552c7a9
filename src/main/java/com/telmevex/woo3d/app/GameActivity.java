/*
 * Gives subclasses a fixed start-up path. onCreate optionally goes full screen, and startGame
 * wires the resources, configuration, GLES 2 SceneSurfaceView, SceneContext and GameRenderer
 * together before the view becomes the content. Lifecycle calls reach the view and the
 * onGamePause, onGameResume and releaseGame hooks only after startGame has set the context and
 * renderer.
 */
package com.telmevex.woo3d.app;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.telmevex.woo3d.components.GameScene;
import com.telmevex.woo3d.components.SceneSurfaceView;
import com.telmevex.woo3d.config.EngineConfigurator;
import com.telmevex.woo3d.config.EngineSettings;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.gl.ConfigChooser;
import com.telmevex.woo3d.message.MessageRouter;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.scene.GameRenderer;
import com.telmevex.woo3d.util.MessageHandler;

/**
 * The engine's activity. A game overrides the hooks and calls startGame once its content view is
 * set; an activity that never calls it stays a plain activity.
 */
public abstract class GameActivity extends Activity {

	private SceneContext context;
	private GameRenderer renderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content view is set, which is why this
		// runs first in onCreate.
		if (isFullScreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Opens the resource stores, applies the configuration, creates the 3D view with the engine's
	 * renderer and hands it to addGLView, sends MessageHandler.handler's messages to onMessage and
	 * the game's MessageRouter's to the running scene. The scene itself is created from createScene
	 * once the view has a surface.
	 */
	protected void startGame() {
		Res.init(this);
		// createConfig returns null here, so a subclass that calls startGame must override it.
		// configure runs before the view is built, so renderWidth is already set when it is
		// checked below.
		createConfig().configure(this);
		SceneSurfaceView view = new SceneSurfaceView(this);
		// The client version and config chooser must be set before setRenderer, as GLSurfaceView
		// requires.
		view.setEGLContextClientVersion(2);
		view.setEGLConfigChooser(new ConfigChooser(true));
		// A positive renderWidth fixes the surface buffer to that size, which is scaled to the
		// view; 0 keeps the view's own size.
		if (EngineSettings.renderWidth > 0) {
			view.getHolder().setFixedSize(EngineSettings.renderWidth, EngineSettings.renderHeight);
		}
		context = new SceneContext(this, view);
		renderer = new GameRenderer(this, context, createScene());
		view.setRenderer(renderer);
		// The field is static, so the last activity that called startGame receives the messages.
		MessageHandler.handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				onMessage(msg);
			}
		};
		MessageRouter.getRouter(getGameName()).attach(context);
		addGLView(view);
	}

	public SceneContext getGameContext() {
		return context;
	}

	public GameRenderer getRenderer() {
		return renderer;
	}

	/** Called on the game thread once the first frame is drawn. */
	public void onDrawFirstFrame() {
	}

	protected void addGLView(GLSurfaceView view) {
		setContentView(view);
	}

	protected void onMessage(Message msg) {
	}

	protected EngineConfigurator createConfig() {
		return null;
	}

	protected String getGameName() {
		return null;
	}

	protected GameScene createScene() {
		return null;
	}

	protected boolean isFullScreen() {
		return false;
	}

	protected void releaseGame() {
	}

	protected void onGamePause() {
	}

	protected void onGameResume() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (context != null) {
			// GLSurfaceView must be paused and resumed together with the activity; the game hook
			// runs after the view.
			context.getView().onPause();
			onGamePause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (context != null) {
			context.getView().onResume();
			onGameResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (renderer != null) {
			// The renderer is released before releaseGame, so the game's own clean-up runs after
			// the engine's.
			renderer.release();
			releaseGame();
		}
	}
}
