/*
 * Drops a mine from the source vehicle and, when it has a target, steers it toward that target.
 * The constructor builds the entity from a scaled clone of the "mine" model plus a CarPhysics
 * movement; setup places it at the source car, copies its speed and adds it to the world;
 * addElapsed drives it each tick. On reaching the target the mine is either absorbed by a DEFENSE
 * shield or explodes, notifying the listener, possibly awarding gold to a player source and
 * putting an AngryBuff on the target.
 */
package com.telmevex.car.play.missile;

import android.util.Log;

import com.pokegame.moto.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.GamePlayer;
import com.telmevex.car.play.buff.AngryBuff;
import com.telmevex.car.play.buff.Buff.BuffType;
import com.telmevex.car.play.buff.ShieldBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.SkillComponent;
import com.telmevex.car.util.CarUtil;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.util.Probability;
import com.telmevex.car.view2d.game.Game2DView;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.skill.stats.SkillDelayReader;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.sound.SoundManager;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.resource.Res;

public class MineSkill extends Skill {

	/**
	 * Action codes for postAction; each selects one UI call in its switch.
	 */
	protected final int ACTION_EXPLODE = 0;
	private final int ACTION_PRIZE = 1;
	private final int ACTION_DEFEND = 2;
	private final int ACTION_ALARM = 3;

	/**
	 * Set when the mine hits, is blocked, or outlives its free flight; isFinished reports it.
	 */
	protected boolean triggered;

	protected CarPhysics movement;
	protected CarEntity mineModel;
	private SimpleVector localOffset = new SimpleVector();
	private SimpleVector localRotation = new SimpleVector();

	protected long lifetime;

	protected CarEntity targetModel;

	protected MineSkill(SceneContext context) {
		super(context);
		entity = Entity.create(uniqueName(GameHelper.getItemName(2)), context);
		CarEntity mineModel = new CarEntity();
		mineModel.setObject3D(CarUtil
				.cloneWithTransform(
						(Object3D) Res.content.get("mine"),
						true, true));

		mineModel.getObject3D().scale(3f);
		mineModel.getObject3D().d(true);
        
		entity.addComponent(mineModel);

		CarPhysics movement = new CarPhysics();
		movement.setParams(600, 2000, 10);
		entity.addComponent(movement);
		this.movement = movement;
		this.mineModel = mineModel;
	}

	/** 施加愤怒buff */
	private void applyAngryBuff(Entity target) {
		BuffComponent buffTarget = (BuffComponent) target
				.getComponent(ComponentType.BUFF);
		// The stop time comes from the source's skill owner and is doubled when the source itself
		// carries an ANGRY buff, e.g. 1500 becomes 3000.
		long duration = SkillDelayReader
				.readMineStopTime(((SkillComponent) source
						.getComponent(ComponentType.SKILL)).getOwner());
		if (((BuffComponent) source.getComponent(ComponentType.BUFF))
				.hasBuff(BuffType.ANGRY)) {
			duration *= 2;
		}
		buffTarget.applyBuff(new AngryBuff(duration));
	}

	/**
	 * Returns true whenever the target holds a DEFENSE shield, so the mine is removed without
	 * exploding. Only a player target gets feedback and a counted block, and a shield with charge
	 * left also loses a charge and raises the alarm notice and request; getData must hold a
	 * GamePlayer here.
	 */
	private boolean tryDefense() {
		BuffComponent buffTarget = (BuffComponent) target
				.getComponent(ComponentType.BUFF);

		ShieldBuff shieldBuff = (ShieldBuff) buffTarget
				.findBuff(BuffType.DEFENSE);
		if (shieldBuff == null)
			return false;

		// 记录防御住的次数
		if (target.isPlayer()) {
			postAction(ACTION_DEFEND);
			GamePlayer player = (GamePlayer) getData();
			player.stats.defendCount++;
			Log.i("msg", "完美防御了    次数="+player.stats.defendCount);
			if (shieldBuff.hasCharge()) {
				shieldBuff.consume();
				postAction(ACTION_ALARM);
				GameLauncher.sendRequest(3600, Integer.valueOf(2));
			}
		}
		return true;
	}

	private void explode() {
		super.notifyListener();
		if (source != null && source.isPlayer()) {
			GamePlayer player = (GamePlayer) getData();
			player.stats.explodeCount++;
			Log.i("msg", "炸中了 次数="+player.stats.explodeCount);
			postAction(ACTION_EXPLODE);
			collectPrize();
		}

		if (target.isPlayer()) {
			EffectComponent component = (EffectComponent) target
					.getComponent(ComponentType.EFFECT);
			component.skidding = true;
			
			Runnable run = new Runnable() {
				public void run() {
					Game2DView.getInstance().showMineHitAgain();
				}
			};
			getContext().getHandler().post(run);
		}
		applyAngryBuff(target);
	}

	/**
	 * action is final so the anonymous Runnable can capture it; unknown codes do nothing.
	 */
	protected void postAction(final int action) {
		Runnable run = new Runnable() {
			public void run() {
				switch (action) {
				case ACTION_EXPLODE:
					Game2DView.getInstance().showMineShakeAndStop();
					break;
				case ACTION_PRIZE:
					Game2DView.getInstance().noticeView.showGoldGain();
					break;
				case ACTION_DEFEND:
					Game2DView.getInstance().noticeView.showHitImage();
					break;
				case ACTION_ALARM:
					Game2DView.getInstance().noticeView.showDefenseNotice("霹雳暴雷");
					break;
				default:
					break;
				}
			}
		};
		getContext().getHandler().post(run);
	}

	@Override
	public void addElapsed(long millies) {
		super.addElapsed(millies);
		// Without a target the mine moves under its own physics and is removed and finished once
		// lifetime passes 2000, e.g. after twenty-one ticks of 100 (2100 > 2000).
		if (target == null) {
			movement.move(millies);
			movement.updateState(millies);
			lifetime += millies;
			if (lifetime > 2000) {
				removeMine();
				triggered = true;
			}
		} else {
			// The homing branch needs targetModel, which setup only sets when a target was given.
			AnimationManager.checkNotNull(this.targetModel);
			SimpleVector targetPos = targetModel.getPosition();
			movement.update(targetPos, millies);
			mineModel.getObject3D().rotateY(0.3f);

			// triggered is set before the outcome, so isFinished is true after this tick whether
			// the shield blocks the mine or it explodes.
			if (isNear(mineModel, targetPos)) {
				triggered = true;
				playHitSound();
				EffectComponent component = (EffectComponent) target
						.getComponent(ComponentType.EFFECT);
				component.particleCount = 1;
				if (tryDefense()) {
					removeMine();
					return;
				}
				explode();
				removeMine();
			}

		}
	}

	@Override
	public void setup(Entity source, Entity target, MissileListener listener) {
		super.setup(source, target, listener);

		// The origin becomes the source car's position minus the mine's, then place uses the car's
		// transform of localOffset and localRotation, which stay zero vectors in this class.
		SimpleVector mineOffset = mineModel.getPosition();
		CarEntity vehicle = (CarEntity) source
				.getComponent(ComponentType.MODEL3D);
		SimpleVector tandem = vehicle.getPosition();
		SimpleVector offset = tandem.calcSub(mineOffset);
		mineModel.getObject3D()
				.setOrigin(offset);

		CarPhysics utilmovement = (CarPhysics) source
				.getComponent(ComponentType.MOVE);
		CarPhysics mineForce = (CarPhysics) entity
				.getComponent(ComponentType.MOVE);
		// The mine starts with the source car's current speed.
		mineForce.setSpeed(utilmovement.speed);

		mineModel.place(
				vehicle.transformPoint(localOffset),
				vehicle.transformDirection(localRotation));
		entity.getContext().getWorld()
				.addObject(mineModel.getObject3D());

		if (target != null) {
			targetModel = (CarEntity) target
					.getComponent(ComponentType.MODEL3D);
			if (target.isPlayer()) {
				Runnable run = new Runnable() {
					public void run() {
						Game2DView.getInstance().showMineHit();
					}
				};
				getContext().getHandler().post(run);
			}
		}
	}

	@Override
	public boolean isFinished() {
		return triggered;
	}

	@Override
	protected int getType() {
		return 2;
	}

	protected void removeMine() {
		getContext().getWorld().removeObject(
				mineModel.getObject3D());
	}

	protected void playHitSound() {
		SoundManager.getInstance().playSound(R.raw.minehitted);
	}

	protected void collectPrize() {
		SkillComponent skillComponent = (SkillComponent) source
				.getComponent(ComponentType.SKILL);
		// threshold is the chance passed to rollChance; on success the reward is added to the
		// stored gold, reported, counted and a sound is played.
		float fProbility = SkillDelayReader.readMineGoldGrab(
				skillComponent.getOwner()).threshold;
		boolean isPrize = Probability.getInstance().rollChance(fProbility);
		if (isPrize) {
			postAction(ACTION_PRIZE);
			int lGold = SkillDelayReader.readMineGoldGrab(skillComponent.getOwner()).reward;
			GameDataManager.getInstance().setGold(
					GameDataManager.getInstance().getGold() + lGold);
			// 上传运营数据
			Report.currency.reward(lGold, "抢钱专家");
			GamePlayer player = (GamePlayer) getData();
			Log.i("msg", "success!");
			player.stats.prizeCount++;
			SoundManager.getInstance().playSound(R.raw.item_get_prize); // 播放获得道具音效
		}
	}
}
