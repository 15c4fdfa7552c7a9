/*
 * Hides a gold object and reports the pickup, either when the player's car collides with it or
 * when ItemEffect calls collect directly. The constructor takes the player's collision component
 * and answers queries 120 and 121. GoldGenerator asks 120 for the collision listener it gives to
 * gold regions, and ItemEffect asks 121. collect marks the player as landed and sends request 4104
 * with the gold object, the id PrizeTracker listens for.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.Queryable;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

public class GoldCollector extends GameSystem implements CollisionListener, Queryable {
	private static final long serialVersionUID = 1L;
	
	private CollisionComponent collisionComponent;

	public GoldCollector(PlayLogic logic) {
		super(logic.getGameContext());

		Entity entity = logic.getScene().playerEntity;
		this.collisionComponent = (CollisionComponent)entity.getComponent(ComponentType.COLLISION);
		
		logic.registerQuery(120, this);
		logic.registerQuery(121, this);
	}
	
	public void collect(Object3D gold) {
		gold.setVisibility(false);
		// Every pickup sets landed on the player's collision component.
		collisionComponent.landed = true;
		
		GameLauncher.sendRequest(
				4104,
				gold
				);
	}

	@Override
	public void collision(CollisionEvent result) {
		// Collisions while the system is inactive are ignored, so the gold stays visible.
		if(isActive()) {
			collect(result.getObject());
		}
	}

	@Override
	public boolean requiresPolygonIDs() {
		// Tells jPCT that this listener does not need polygon IDs in its collision events.
		return false;
	}

	@Override
	public Object onQuery(int queryId, Object[] args) {
		// Both registered ids return this object, and any other id throws.
		switch(queryId) {
		case 120: {
			return this;
		}
		case 121: {
			return this;
		}
		default: {
			throw new RuntimeException("错误的查询ID: " + queryId);
		}
		}
	}

	@Override
	public void onUpdate(long elapsedMs) {
		
	}
}
