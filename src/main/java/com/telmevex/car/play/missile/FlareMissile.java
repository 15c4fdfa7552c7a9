/*
 * Skill that, in setup, puts a wind buff on the target and then notifies the listener. The buff
 * length starts from the source's speed-up duration and doubles when the source holds ANGRY. The
 * skill reports type 4 and never reports itself finished.
 */
package com.telmevex.car.play.missile;

import com.telmevex.car.play.GamePlayer;
import com.telmevex.car.play.buff.Buff.BuffType;
import com.telmevex.car.play.buff.WindBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.SkillComponent;
import com.telmevex.car.view2d.skill.stats.SkillCooldownReader;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Entity;

public class FlareMissile extends Skill {

	
	//触发风buff
	FlareMissile(SceneContext context) {
		super(context);
	}

	@Override
	public void setup(Entity source, Entity target, MissileListener listener) {
		super.setup(source, target, listener);
		
		BuffComponent bc = (BuffComponent)target.getComponent(Component.ComponentType.BUFF);
		SkillComponent sc = (SkillComponent) source.getComponent(Component.ComponentType.SKILL);
		// The buff length is the attacker's speed-up duration, doubled under ANGRY, e.g. 4000
		// becomes 8000. target must not be null here.
		long duration = SkillCooldownReader.readSpeedUpDuration(sc.getOwner());
		
		BuffComponent source_bc = (BuffComponent) source.getComponent(Component.ComponentType.BUFF);
		if(source_bc.hasBuff(BuffType.ANGRY)) {
			duration *= 2;
		}
		
		// The buff carries getData() cast to GamePlayer, so data holding any other type makes the
		// cast throw.
		bc.applyBuff(new WindBuff(duration, ((GamePlayer)getData())));

		// The listener is notified only after the buff is already on the target.
		super.notifyListener();
	}

	@Override
	public boolean isFinished() {
		// Always false, so this skill never ends through isFinished.
		return false;
	}

	@Override
	protected int getType() {
		return 4;
	}

}
