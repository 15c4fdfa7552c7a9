/*
 * Base for the pieces an Entity is built from, each identified by its ComponentType.
 * Entity.addComponent stores a component and then calls onAttach, after which getComponent reaches
 * siblings through the entity. onDetach and reset are empty hooks for subclasses.
 */
package com.telmevex.woo3d.entity;

/**
 * A part of an entity, one per type. It is attached when added to its entity, and can then reach
 * the entity and the components added before it.
 */
public abstract class Component {

	public enum ComponentType {
		MODEL3D, MOVE, WAYPOINT, BUFF, EFFECT, SKILL, ITEM, SCORE, AI, RANDOM, COLLISION, CONTROLLER,
		ANIMATION_CONTROLLER, PRIZE
	}

	private Entity entity;

	public abstract ComponentType getType();

	public Entity getEntity() {
		return entity;
	}

	/** The sibling of that type, null if the entity has none (yet). */
	protected Component getComponent(ComponentType type) {
		// The entity is null before onAttach, so calling this earlier throws.
		return entity.getComponent(type);
	}

	protected void onAttach(Entity entity) {
		this.entity = entity;
	}

	public void onDetach() {
	}

	public void reset() {
	}
}
