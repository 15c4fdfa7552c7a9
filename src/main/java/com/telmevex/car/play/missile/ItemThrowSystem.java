/*
 * Message 4000 carries a MissileConfig and message 3600 an item type, and both end in launch.
 * launch creates a Skill, aims it and keeps it in flying only if it has an entity. update ages
 * every kept skill by dt and drops it once it is finished, then ticks the player's recharges.
 * onReset takes the kept skills' 3D objects out of the world before clearing the list. Targets are
 * picked by placement, read from each car's SCORE component, so aiming follows whatever placements
 * that component holds at launch time.
 */
package com.telmevex.car.play.missile;

import com.telmevex.car.play.ControlState;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.Queryable;
import com.telmevex.car.play.components.ItemComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.normalrace.NormalRaceLogic;
import com.telmevex.car.play.normalrace.NormalRaceScene;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Launches the race items asked for by message 4000, from the player's buttons (which check the
 * stock and recharge) or an NPC's rule, and runs them: a missile or mine flies until it is done,
 * the other items act at once. A shield's counter-attack (3600) launches that item from the
 * player. Each update it also counts down the player's item recharges; a restart takes the items
 * and buffs off every car. Query 141 answers the player's race items.
 */
public class ItemThrowSystem extends GameSystem implements ControlState, Queryable {
	private final NormalRaceLogic logic;
	/**
	 * Holds only skills that have a scene entity; onReset relies on that when it reads each
	 * entity's model.
	 */
	private final ArrayList<Skill> flying = new ArrayList<Skill>();

	public ItemThrowSystem(PlayLogic logic) {
		super(logic.getGameContext());
		this.logic = (NormalRaceLogic) logic;
		logic.registerListener(4000, this);
		logic.registerListener(3600, this);
		logic.registerQuery(141, this);
	}

	@Override
	public Object onQuery(int id, Object[] args) {
		return playerItems().getInventory().getItems();
	}

	@Override
	public void onMessage(int id, Object[] args) {
		Entity player = logic.getScene().playerEntity;
		if (id == 3600) {
			// args[0] must be an Integer item type; the null target and listener let launch pick
			// the target itself.
			launch((Integer) args[0], player, null, null);
			return;
		}
		MissileConfig config = (MissileConfig) args[0];
		// A null attacker stands for the player.
		Entity user = config.attacker != null ? config.attacker : player;
		// The player's buttons use a full recharge first (it costs no stock); it starts again.
		if (user.isPlayer() && playerItems().getCooldowns().isReady(config.index)) {
			playerItems().getCooldowns().startCooldown(config.index);
		}
		launch(config.index, user, config.target, config.listener);
	}

	/**
	 * With no target given, a missile goes for the car just ahead of the user, a mine for the car
	 * just behind, a shield or speed-up on the user; big strikes all the other cars.
	 */
	private void launch(int type, Entity user, Entity target, MissileListener listener) {
		Skill skill = Skill.create(type, getContext());
		skill.setData(logic.getPlayer());
		if (type == 5) {
			ArrayList<Entity> others = cars();
			// cars() builds a new list on each call, so removing the user leaves the scene
			// untouched.
			others.remove(user);
			skill.setupMulti(user, others.toArray(new Entity[others.size()]), listener);
		} else {
			if (target == null) {
				// Example: a user in placement 3 sends a missile (type 1) at placement 2 and any
				// other type at placement 4; from placement 1 the missile finds no car, and setup
				// gets null.
				target = type == 3 || type == 4 ? user : carAt(placement(user) + (type == 1 ? -1 : 1));
			}
			skill.setup(user, target, listener);
		}
		if (skill.getEntity() != null) {
			flying.add(skill);
		}
	}

	private ArrayList<Entity> cars() {
		NormalRaceScene scene = logic.getScene();
		ArrayList<Entity> cars = new ArrayList<Entity>();
		cars.add(scene.playerEntity);
		for (int i = 0; i < scene.npcCount; i++) {
			cars.add(scene.npcs[i]);
		}
		return cars;
	}

	private static int placement(Entity car) {
		return ((ScoreComponent) car.getComponent(ComponentType.SCORE)).placement;
	}

	private Entity carAt(int placement) {
		for (Entity car : cars()) {
			if (placement(car) == placement) {
				return car;
			}
		}
		return null;
	}

	private ItemComponent playerItems() {
		return (ItemComponent) logic.getScene().playerEntity.getComponent(ComponentType.ITEM);
	}

	@Override
	public void update(long dt) {
		Iterator<Skill> it = flying.iterator();
		while (it.hasNext()) {
			Skill skill = it.next();
			// Removing through the iterator keeps the loop valid while finished skills leave the
			// list.
			skill.addElapsed(dt);
			if (skill.isFinished()) {
				it.remove();
			}
		}
		playerItems().getCooldowns().update(dt, false);
	}

	@Override
	protected void onReset() {
		for (Skill skill : flying) {
			// The entity's MODEL3D component must be a CarEntity that holds its Object3D.
			getContext().getWorld().removeObject(((CarEntity) skill.getEntity().getComponent(ComponentType.MODEL3D)).getObject3D());
		}
		flying.clear();
		for (Entity car : cars()) {
			car.getComponent(ComponentType.BUFF).reset();
		}
		playerItems().getCooldowns().reset();
	}
}
