/*
 * Groups components in one EnumMap keyed by type, ties them to a SceneContext, and carries a name
 * and a player flag. Instances are only made through create. Components look each other up through
 * getComponent, so a component added later is visible to earlier ones once it is added.
 */
package com.telmevex.woo3d.entity;

import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.entity.Component.ComponentType;

import java.util.EnumMap;

/** A thing in a game, made of components (one per type), in a game's context. */
public class Entity {

	/**
	 * Keyed by type, so an entity holds at most one component of each type.
	 */
	private final EnumMap<ComponentType, Component> components =
			new EnumMap<ComponentType, Component>(ComponentType.class);
	private final SceneContext context;
	private String name;
	private boolean player;

	private Entity(String name, SceneContext context) {
		this.name = name;
		this.context = context;
	}

	public static Entity create(String name, SceneContext context) {
		return new Entity(name, context);
	}

	/** Adds the component, in place of one of the same type, and attaches it at once. */
	public void addComponent(Component component) {
		// Stored before onAttach so that the component can already find itself and its siblings
		// while attaching.
		components.put(component.getType(), component);
		component.onAttach(this);
	}

	public Component getComponent(ComponentType type) {
		return components.get(type);
	}

	public boolean isPlayer() {
		return player;
	}

	public void setPlayer(boolean player) {
		this.player = player;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SceneContext getContext() {
		return context;
	}

	@Override
	public String toString() {
		// Returns the name given to create or setName.
		return name;
	}
}
