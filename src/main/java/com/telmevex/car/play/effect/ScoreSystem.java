/*
 * Posts the player's placement from its score component to the rank text whenever it differs from
 * the last value posted.
 */
package com.telmevex.car.play.effect;

import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.util.GameUiPoster;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/** The player's place on the HUD in a ranked race, sent each time it changes. */
public class ScoreSystem {

	private final ScoreComponent score;
	/**
	 * -1 forces the first update to post.
	 */
	private int shown = -1;

	public ScoreSystem(PlayLogic logic, SceneContext game, Entity player) {
		score = (ScoreComponent) player.getComponent(ComponentType.SCORE);
	}

	public void update(long dt) {
		// Values are compared rather than events, so a pause followed by an update reposts an
		// unchanged place.
		if (score.placement != shown) {
			shown = score.placement;
			GameUiPoster.setRankText(-1, shown);
		}
	}

	/** Shows the place again on the next update. */
	public void pause() {
		shown = -1;
	}
}
