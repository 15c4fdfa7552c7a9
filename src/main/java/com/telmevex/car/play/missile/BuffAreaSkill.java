/*
 * Applies a timed buff to a group of targets in one step and signals the UI. setupMulti gives
 * every non-null target a DurationBuff of the base duration and posts a hit banner when the source
 * is the player, or a warning reset otherwise. It then notifies the listener with type 5;
 * isFinished always returns false.
 */
package com.telmevex.car.play.missile;

import com.telmevex.car.play.buff.DurationBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.view2d.game.Game2DView;
import com.telmevex.car.view2d.skill.stats.SkillTimings;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

public class BuffAreaSkill extends Skill {

	BuffAreaSkill(SceneContext context) {
		super(context);
	}

	private void notifyEffect() {
		Runnable run = new Runnable() {
			public void run() {
				Game2DView.getInstance().noticeView.showBigHitImage();
			}
		};
		// UI work is posted to the scene context's handler instead of running on the calling
		// thread.
		getContext().getHandler().post(run);
	}

	@Override
	public void setupMulti(Entity source, Entity[] targets,
			MissileListener listener) {
		super.setupMulti(source, targets, listener);

		long duration = SkillTimings.getBaseDuration();
		int length = targets.length;
		for (int i = 0; i < length; i++) {
			if (targets[i] == null)
				continue;
			BuffComponent buff = (BuffComponent) targets[i]
					.getComponent(ComponentType.BUFF);
			buff.applyBuff(new DurationBuff(duration));
		}
		if (source.isPlayer()) {
			notifyEffect();
		}else{ //提示玩家加成到了
			Runnable run = new Runnable() {
				public void run() {
					Game2DView.getInstance().resetWarnings();
				}
			};
			// The warning reset is posted the same way, so it also runs on the handler rather than
			// during setupMulti.
			getContext().getHandler().post(run);
		}
		notifyListener();

	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	protected int getType() {
		return 5;
	}
}
