/*
 * Homing missile skill. The constructor builds a scaled missile model and physics launched from
 * PurchaseManager's item 1 spec, and setup places it at the attacker's car with the car's speed.
 * Each addElapsed then advances it: with no target it flies straight and is removed after 2000 ms.
 * With a target it steers at the target's model, and on reaching it either a DEFENSE shield
 * absorbs the hit or explode() runs the wind roll, stats, skid effect, hit buff and listener
 * notification. All UI work is posted to the context handler.
 */
package com.telmevex.car.play.missile;

import android.util.Log;

import com.pokegame.moto.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.CarSpecialAttributeSystem;
import com.telmevex.car.play.GamePlayer;
import com.telmevex.car.play.buff.Buff.BuffType;
import com.telmevex.car.play.buff.HitBuff;
import com.telmevex.car.play.buff.ShieldBuff;
import com.telmevex.car.play.buff.WindBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.SkillComponent;
import com.telmevex.car.play.missile.purchase.MissileSpec;
import com.telmevex.car.play.missile.purchase.PurchaseManager;
import com.telmevex.car.util.CarUtil;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.util.Probability;
import com.telmevex.car.view2d.game.Game2DView;
import com.telmevex.car.view2d.skill.catalog.SkillSlot;
import com.telmevex.car.view2d.skill.stats.SkillEffectReader;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.sound.SoundManager;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.resource.Res;

public class StarMissile extends Skill {
	/**
	 * Physics component of the missile entity, driven in addElapsed.
	 */
	protected CarPhysics motion;
	/**
	 * Milliseconds of targetless flight, accumulated only while target is null.
	 */
	protected long elapsedTime;
	
	/**
	 * Set in setup only when a target exists; the steering branch checks it is not null.
	 */
	protected CarEntity targetModel;
	protected CarEntity missileModel;
	/**
	 * Set on timeout, on reaching the target, and again inside explode.
	 */
	protected boolean finished;
	
	protected StarMissile(SceneContext context) {
		super(context);

		Entity e = Entity.create(uniqueName(GameHelper.getItemName(1)), context);
		
		CarEntity model = new CarEntity();
		// Cloned so each missile has its own object to scale, spin and remove from the world.
		model.setObject3D(CarUtil.cloneWithTransform((Object3D) Res.objects.get("missile"), true, true));
		model.getObject3D().scale(2.0f);
		e.addComponent(model);
		
		CarPhysics m = new CarPhysics();
		// Item 1 from PurchaseManager must be a MissileSpec; its start and direction feed the
		// launch.
		MissileSpec ms = (MissileSpec) PurchaseManager.getInstance().getItem(1);
		m.launch(ms.start, ms.direction, 10.0f);
		e.addComponent(m);
		motion = m;
		
		missileModel = model;
		
		entity = e;
	}

	@Override
	protected int getType() {
		return 1;
	}
	
	@Override
	public void addElapsed(long elapsed) {
		super.addElapsed(elapsed);

		//NOTICE: 即使目标死亡，飞弹也一直追，直到碰到为止
		
		if(target == null) {
			//没有目标时，飞行2秒后移除
			motion.move(elapsed);
			// With no target the missile flies straight and is removed once over 2000 ms; with 16
			// ms frames, 125 frames give exactly 2000 and it is removed on the 126th (2016).
			motion.updateState(elapsed);
			elapsedTime += elapsed;
			if(elapsedTime > 2000) {
				removeMissile();
				finished = true;
			}
		} else {
			// Fails if setup was not called with a non-null target first.
			AnimationManager.checkNotNull(targetModel);
			SimpleVector tp = targetModel.getPosition();
			
			//计算飞行轨迹
			motion.update(tp, elapsed);
			
			// The spin is a fixed 0.3 per call, not scaled by elapsed, so spin speed follows frame
			// rate.
			missileModel.getObject3D().rotateY(0.3f);
			//NOTICE: 飞弹碰到目标瞬间才做命中计算
			if(isNear(missileModel, tp)) {
				finished = true;
				playHitSound();
				((EffectComponent)target.getComponent(Component.ComponentType.EFFECT)).particleCount = 1;
				// tryDefend is true whenever the target holds a DEFENSE buff, so explode runs only
				// for unshielded targets; the model is removed in both cases.
				if(!tryDefend()) {
					explode();
				} 
				removeMissile();
			}
		}
			
		
	}
	
	/**
	 * Shifts v in place by multiples of car width or height to spread shot i of a volley of index
	 * missiles, and returns the same v. An index outside 2..5 leaves v unchanged, and index 2
	 * sends every i other than 0 to +width. An i past the case list for index 3, 4 or 5 throws.
	 * For example, index 4, i 2 with width 2 adds sqrt(10² − 5²) = √75 ≈ 8.66 to y.
	 */
	public static SimpleVector computeOffset(int index, int i, SimpleVector v, CarEntity car) {
		if(index == 2) {
			if(i == 0) v.x -= car.width;
			else v.x+= car.width;
		} else if(index == 3) {
			switch(i) {
				case 0:
					v.x -= car.width * 2;
					break;
				case 1:
					v.y += car.height * 2;
					break;
				case 2:
					v.x += car.width * 2;
					break;
				default:
					throw new RuntimeException("i is error");
			}
		} else if(index == 4) {
			switch(i) {
				case 0:
					v.x -= car.width * 2.5;
					break;
				case 1:
					v.x += car.width * 2.5;
					break;
				case 2:
					v.y += Math.sqrt(Math.pow(car.width * 5, 2) - Math.pow(car.width * 2.5, 2));
					break;
				case 3:
					v.y += Math.sqrt(Math.pow(car.width * 5, 2) - Math.pow(car.width * 2.5, 2)) * 0.5;
					break;
				default:
					throw new RuntimeException("i is error");
			}
		} else if(index == 5) {
			switch(i) {
				case 0:
					v.x -= car.width * 2.5;
					v.y += car.height;
					break;
				case 1:
					v.x += car.width * 2.5;
					v.y += car.height;
					break;
				case 2:
					v.y += car.height;
					break;
				case 3:
					v.y += car.width * 2.5;
					v.y += car.height;
					break;
				case 4:
					v.y -= car.width * 2.5;
					v.y += car.height;
					break;
				default:
					throw new RuntimeException("i is error");
			}
		}
		return v;
	}
	
	/**
	 * Defers a Game2DView action to the context handler. Codes 0 to 4 pick effects, acceleration
	 * trigger, out-of-range, hit image or defense notice; any other code throws inside the posted
	 * Runnable, not in the caller.
	 */
	private void postGameAction(final int action) {
		getContext().getHandler().post(new Runnable() {
			public void run() {
				switch(action) {
				case 0:
					Game2DView.getInstance().showMissileEffects();
					break;
				case 1:
					Game2DView.getInstance().noticeView.showAccTrigger();
					break;
				case 2:
					Game2DView.getInstance().noticeView.showOutOfRange();
					break;
				case 3:
					Game2DView.getInstance().noticeView.showHitImage();
					break;
				case 4:
					Game2DView.getInstance().noticeView.showDefenseNotice("流星飞弹");
					break;
				default:
					throw new RuntimeException("the type is error");
				}
			}
		});
	}
	/**
	 * The HitBuff length is the source's missile stop time, doubled when the source holds ANGRY,
	 * so 1500 becomes 3000. Player targets additionally fire triggerInjured.
	 */
	private void applyBuff(Entity target) {
		BuffComponent bc = (BuffComponent)target.getComponent(Component.ComponentType.BUFF);
		SkillComponent sc = (SkillComponent) this.source.getComponent(Component.ComponentType.SKILL);
		long duration = SkillEffectReader.readMissileStopTime(sc.getOwner());
		BuffComponent sourceBc = (BuffComponent) this.source.getComponent(Component.ComponentType.BUFF);
		if(sourceBc.hasBuff(BuffType.ANGRY)) {
			duration *= 2;
		}
		bc.applyBuff(new HitBuff(duration));
		if(target.isPlayer()) CarSpecialAttributeSystem.triggerInjured(1);
	}

	/**
	 * Returns true for any target holding DEFENSE, including non-players and shields without
	 * charge. Only player targets get the hit image and the defense count.
	 */
	private boolean tryDefend() {
		BuffComponent bc = (BuffComponent)target.getComponent(Component.ComponentType.BUFF);
		ShieldBuff buff = (ShieldBuff) bc.findBuff(BuffType.DEFENSE);
		if(buff == null) return false;
		if(target.isPlayer()) {
			postGameAction(3);
			
			GamePlayer data = (GamePlayer) getData();
			if(data != null) data.stats.defenseCount++;
			
			// consume() is called only once hasCharge() is true, together with the break notice
			// and request.
			if(buff.hasCharge()) {
				if(data != null) data.stats.shieldBreakCount++;
				
				buff.consume();
				postGameAction(4);
				GameLauncher.sendRequest(3600, 1);
			}
		}
		return true;
	}

	/**
	 * Order: finish flag, source effects, wind roll, source perfect-hit stats, target hit stats
	 * and skid, hit buff, then listener, so the listener runs last.
	 */
	private void explode() {
		finished = true;
		
		if(source.isPlayer()) {
			postGameAction(0);
		}
		
		//触发风
		triggerWindSkill();
		
		if(source.isPlayer()) {
			//完美攻击
			GamePlayer data = (GamePlayer) getData();
			if(data != null) {
				data.stats.perfectHitCount++;
				Log.i("msg", "完美击中  次数="+data.stats.perfectHitCount);
				// lastValue keeps the previous currentValue before it is overwritten with the
				// target's score truncated to int.
				data.stats.lastValue = data.stats.currentValue;
				data.stats.currentValue = (int) ((ScoreComponent) target.getComponent(Component.ComponentType.SCORE)).getScore();
			}
		}
		
		//实际效果
		if(target.isPlayer()) {
			GamePlayer data = (GamePlayer) getData();
			if(data != null) {
				data.stats.hitCount++;
			}
			((EffectComponent)target.getComponent(Component.ComponentType.EFFECT)).skidding = true;
			getContext().getHandler().post(new Runnable() {
				public void run() {
					Game2DView.getInstance().showMineHitAgain();
				}
			});
		}
		
		//BUFF
		applyBuff(target);
		super.notifyListener();
	}

	/**
	 * Only the model's Object3D leaves the world here; the finished flag is set by the callers.
	 */
	protected void removeMissile() {
		getContext().getWorld().removeObject(missileModel.getObject3D());
	}

	@Override
	public void setup(Entity who, Entity target, MissileListener listener) {
		super.setup(who, target, listener);
		SimpleVector pos = missileModel.getPosition();
		CarEntity car = (CarEntity) who.getComponent(Component.ComponentType.MODEL3D);
		
		SimpleVector v = car.getPosition().calcSub(pos);
		missileModel.getObject3D().setOrigin(v);
		//速度先和车保持一致
		CarPhysics po = (CarPhysics) who.getComponent(Component.ComponentType.MOVE);
		((CarPhysics)entity.getComponent(Component.ComponentType.MOVE)).setSpeed(po.speed);
		missileModel.place(car.getPosition(), car.getDirection());
		
		entity.getContext().getWorld().addObject(missileModel.getObject3D());

		
		if(target != null) { //有值表示锁定目标
			targetModel = (CarEntity) target.getComponent(Component.ComponentType.MODEL3D);
			if(target.isPlayer()) {
				getContext().getHandler().post(new Runnable() {
					public void run() {
						Game2DView.getInstance().showMissileWarning();
					}
				});
			}
		} 
	}

	@Override
	public boolean isFinished() {
		return finished;
	}
	
	/**
	 * Skips when the source already has SPEED. Otherwise it rolls slot.chance and on success gives
	 * the source itself a WindBuff of slot.amount. When getData() is null a successful roll still
	 * posts the notice but adds no buff or count.
	 */
	protected void triggerWindSkill() {
		BuffComponent bc = (BuffComponent) source.getComponent(Component.ComponentType.BUFF);
		if(bc.hasBuff(BuffType.SPEED)) { //已有加速buff时不触发
			return;
		}
		
		
		SkillComponent sc = (SkillComponent) source.getComponent(Component.ComponentType.SKILL);
		SkillSlot slot = SkillEffectReader.readMissileSpeedUp(sc.getOwner());
		float chance = slot.chance;
		boolean applied = Probability.getInstance().rollChance(chance);
		if(applied) {
			if(source.isPlayer())
				postGameAction(1);
			
			GamePlayer data = (GamePlayer) getData();
			if(data != null) {
				data.stats.windCount++;
				bc.applyBuff(new WindBuff(slot.amount, data));
				Log.i("msg", "触发了神风！counts="+data.stats.windCount);
			}
		}
	}

	protected void playHitSound() {
		SoundManager.getInstance().playSound(R.raw.minehitted);
	}
}
