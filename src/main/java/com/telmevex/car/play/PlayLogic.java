/*
 * Built on a loaded PlayScene. Then setup wraps the player's entity, and the factory adds the
 * systems. After that, the caller drives it through update, render, onTouchEvent, onPause,
 * onResume and onEvent, and calls destroy at the end. The state changes only through postEvent,
 * except for message 3402, which resets every system and sends the race back to STOP. All lists
 * keep registration order.
 */
package com.telmevex.car.play;

import android.view.MotionEvent;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.telmevex.woo3d.context.SceneContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The logic of a race on its track. The race waits in STOP until message 3501 starts it; 3502 (the
 * player has finished) turns it to FINISHING and 3503 ends it in FINISH. Each frame the systems are
 * updated in the order they were added, those that run in the current state only. Messages go to
 * the listeners registered for their id, queries to the one Queryable registered for theirs.
 */
public class PlayLogic {

	public enum RaceType {
		NORMAL, ELIMINATE, TIMING, GOLD
	}

	public enum PlayEvent {
		STOP, START, FINISHING, FINISH
	}

	private final PlayScene scene;
	private final PlayConfig config;
	private final GamePlayer player = new GamePlayer();
	private PlayerCar playerCar;
	private final ArrayList<GameSystem> systems = new ArrayList<GameSystem>();
	private final ArrayList<GameSystem> inputs = new ArrayList<GameSystem>();
	private final ArrayList<Renderable> renderables = new ArrayList<Renderable>();
	private final HashMap<Integer, ArrayList<ControlState>> listeners = new HashMap<Integer, ArrayList<ControlState>>();
	private final HashMap<Integer, Queryable> queries = new HashMap<Integer, Queryable>();
	private PlayEvent state = PlayEvent.STOP;
	private boolean entered;
	/**
	 * Package-visible so TimerSystem can set itself here; getTimer returns null for a race without
	 * one.
	 */
	TimerSystem timer;

	public PlayLogic(PlayScene scene, PlayConfig config) {
		this.scene = scene;
		this.config = config;
	}

	/** Made ready once the track is loaded, before the systems are added. */
	protected void setup() {
		// Reads scene.playerEntity and the context that initRace set, so it must run after
		// initRace.
		playerCar = new PlayerCar(scene.playerEntity, scene.sceneContext);
	}

	public SceneContext getGameContext() {
		return scene.sceneContext;
	}

	public PlayScene getScene() {
		return scene;
	}

	public PlayConfig getTrackData() {
		return config;
	}

	public RaceType getRaceType() {
		return config.raceType;
	}

	public PlayerCar getPlayerCar() {
		return playerCar;
	}

	public GamePlayer getPlayer() {
		return player;
	}

	public TimerSystem getTimer() {
		return timer;
	}

	public PlayEvent getState() {
		return state;
	}

	public void addSystem(GameSystem system) {
		system.logic = this;
		systems.add(system);
	}

	public void registerListener(int id, ControlState listener) {
		ArrayList<ControlState> list = listeners.get(id);
		if (list == null) {
			list = new ArrayList<ControlState>();
			listeners.put(id, list);
		}
		list.add(listener);
	}

	public void addInputListener(GameSystem system) {
		inputs.add(system);
	}

	public void register(Renderable renderable) {
		renderables.add(renderable);
	}

	public void registerQuery(int id, Queryable query) {
		// Each id has one answerer: registering again for an id replaces the earlier one.
		queries.put(id, query);
	}

	/** The answer of the Queryable registered for id, null if there is none. */
	public Object query(int id, Object[] args) {
		Queryable query = queries.get(id);
		return query == null ? null : query.onQuery(id, args);
	}

	/** Moves the race to state and tells every system; a state it is already in changes nothing. */
	public void postEvent(PlayEvent event) {
		// Returning early keeps a repeated message from firing the hooks twice; for example, a
		// second 3501 while in START does nothing.
		if (event == state) {
			return;
		}
		state = event;
		for (GameSystem system : systems) {
			switch (event) {
			case START:
				// Remembers that the systems were entered, so destroy knows to call onExit.
				entered = true;
				system.onEnter();
				system.onStart();
				break;
			case FINISHING:
				system.onFinishing();
				break;
			case FINISH:
				system.onFinish();
				system.onStop();
				break;
			// Entering STOP through postEvent calls no hook.
			default:
				break;
			}
		}
	}

	public void onEvent(int id, Object[] args) {
		switch (id) {
		case 3501:
			postEvent(PlayEvent.START);
			break;
		case 3502:
			postEvent(PlayEvent.FINISHING);
			break;
		case 3503:
			postEvent(PlayEvent.FINISH);
			break;
		case 3402:
			// the player restarts the race; the activity waits on this class until it is ready
			for (GameSystem system : systems) {
				system.reset();
			}
			// The state is set directly, not through postEvent, so no hook runs. A later 3501 then
			// moves STOP to START again and calls onEnter and onStart once more.
			state = PlayEvent.STOP;
			// Waiters must hold the monitor of PlayLogic.class; notifyAll wakes every thread
			// waiting on it once the reset is done.
			synchronized (PlayLogic.class) {
				PlayLogic.class.notifyAll();
			}
			break;
		default:
			// Messages 3501 to 3503 and 3402 never reach listeners. Any other id goes to each
			// listener registered for it, in order, and an id with no listeners is dropped.
			ArrayList<ControlState> list = listeners.get(id);
			if (list != null) {
				for (ControlState listener : list) {
					listener.onMessage(id, args);
				}
			}
			break;
		}
	}

	public void update(long dt) {
		for (GameSystem system : systems) {
			// Calls isActiveState directly with the current state, the same test
			// GameSystem.isActive makes.
			if (system.isActiveState(state)) {
				system.update(dt);
			}
		}
	}

	public void render(World world, FrameBuffer fb, long dt) {
		for (Renderable renderable : renderables) {
			renderable.render(world, fb, dt);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		for (GameSystem input : inputs) {
			input.onTouchEvent(event);
		}
		// Returns true whenever any input listener exists, whatever the listeners did with the
		// event.
		return !inputs.isEmpty();
	}

	public void onPause() {
		for (GameSystem system : systems) {
			system.onPause();
		}
	}

	public void onResume() {
		for (GameSystem system : systems) {
			system.onResume();
		}
	}

	/** Ends the race for good. */
	public void finish() {
	}

	public void destroy() {
		for (GameSystem system : systems) {
			// Systems of a race that never started get destroy without onExit.
			if (entered) {
				system.onExit();
			}
			system.destroy();
		}
		finish();
	}
}
