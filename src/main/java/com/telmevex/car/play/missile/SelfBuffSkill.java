/*
 * Gives the source its own shield. setup, run only when a target is passed, reads the shield
 * duration and absorb count from the source's skill owner and applies a ShieldBuff to the source's
 * BUFF component. It then notifies the listener with type 3; isFinished always returns false.
 */
package com.telmevex.car.play.missile;

import com.telmevex.car.play.buff.Buff.BuffType;
import com.telmevex.car.play.buff.ShieldBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.SkillComponent;
import com.telmevex.car.view2d.skill.stats.SkillStatReader;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

public class SelfBuffSkill extends Skill {
	private BuffComponent buffComponent;

	SelfBuffSkill(SceneContext context) {
		super(context);
	}

	@Override
	public void setup(Entity source, Entity target, MissileListener listener) {
		super.setup(source, target, listener);
		if (target != null) {
			SkillComponent skillComponent = (SkillComponent) source
					.getComponent(ComponentType.SKILL);
			buffComponent = (BuffComponent) source
					.getComponent(ComponentType.BUFF);

			long duration = SkillStatReader
					.readShieldDuration(skillComponent.getOwner());
			// An ANGRY buff on the source doubles the shield duration, e.g. 5000 becomes 10000.
			if (((BuffComponent) source.getComponent(ComponentType.BUFF))
					.hasBuff(BuffType.ANGRY)) {
				duration *= 2;
			}
			int defendNum = SkillStatReader
					.readShieldAbsorbCount(skillComponent.getOwner());
			buffComponent.applyBuff(new ShieldBuff(duration, defendNum));
			notifyListener();
		}
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	protected int getType() {
		return 3;
	}
}
