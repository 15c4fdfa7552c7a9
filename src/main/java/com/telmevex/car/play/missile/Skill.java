/*
 * Base for item effects. create maps a type number from 1 to 5 to a subclass and gives it the next
 * shared id; setup or setupMulti stores source, target and listener. Subclasses call
 * notifyListener to report their getType code with that source and target, and extend addElapsed
 * for per-tick behaviour.
 */
package com.telmevex.car.play.missile;

import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.Entity;

public abstract class Skill {
	private static long nextId = 0;

	protected Entity source;
	protected Entity target;
	protected Entity entity;

	/**
	 * Kept per instance, so the first uniqueName call on each new skill appends 0.
	 */
	private int labelCounter;
	private Object data;
	private long id;
	private long elapsed;
	private MissileListener listener;
	private SceneContext context;

	public Skill(SceneContext context) {
		this.context = context;
	}

	public abstract boolean isFinished();

	protected abstract int getType();

	protected final String uniqueName(String name) {
		return name + (labelCounter++);
	}

	public void addElapsed(long millies) {
		elapsed += millies;
	}

	public void setup(Entity source, Entity target, MissileListener listener) {
		this.source = source;
		this.target = target;
		this.listener = listener;
	}
	
	/**
	 * target is not set here, so notifyListener reports whatever target was stored before, null
	 * for a new skill.
	 */
	public void setupMulti(Entity source,Entity[] targets,MissileListener listener){
		this.source = source;
		this.listener = listener;
	}

	public void setData(Object data) {
		this.data = data;
	}

	protected final Object getData() {
		return data;
	}

	/**
	 * Near means less than 20 units from the vehicle's position.
	 */
	protected final boolean isNear(CarEntity vehicle, SimpleVector point) {
		float dist = vehicle.getPosition().distance(point);
		return dist < 20f;
	}

	protected final void notifyListener() {
		if (listener != null)
			listener.onEvent(getType(), source, target);
	}

	public final SceneContext getContext() {
		AnimationManager.checkNotNull(context);
		return context;
	}

	public void setId(long id) {
		this.id = id;
	}

	public static Skill create(int type, SceneContext context) {
		Skill missile;
		switch (type) {
		case 1:
			missile = new StarMissile(context);
			break;
		case 2:
			missile = new MineSkill(context);
			break;
		case 3:
			missile = new SelfBuffSkill(context);
			break;
		case 4:
			missile = new FlareMissile(context);
			break;
		case 5:
			missile = new BuffAreaSkill(context);
			break;
		default: {
			throw new RuntimeException("错误的道具类型: " + type);
		}
		}
		missile.setId(nextId++);
		return missile;
	}
	
	/**
	 * Every skill in the array ends with the first one's id while create still uses one id per
	 * skill; e.g. count 3 with nextId 7 gives ids 7, 7, 7 and leaves nextId at 10.
	 */
	public static Skill[] createArray(int type, SceneContext context, int count) {
		AnimationManager.assertTrue(count > 0);
		Skill[] missiles = new Skill[count];
		for (int i = 0; i < count; i++) {
			missiles[i] = create(type, context);
			missiles[i].setId(missiles[0].getId());
		}
		return missiles;
	}
	
	public Entity getTarget() {
		
		return target;
		
	}
	
	public long getId() {
		return id;
	}

	public final Entity getEntity() {
		return entity;
	}
}
