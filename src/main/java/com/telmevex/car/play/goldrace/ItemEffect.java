/*
 * Applies the effects of items the player picks up in a gold race and runs the timed gold-magnet
 * effect. Message 4000 carries a MissileConfig whose index selects one of four effects: 7 adds
 * time, 8 starts the magnet, 9 applies a buff and 10 raises the gold multiplier. Each item also
 * bumps its slot count and queues a big gold in GoldGenerator. onStart resolves GoldCollector
 * through query 121 and GoldGenerator through query 122, and both are used when items arrive and
 * while the magnet runs. Query 140 returns the slot array. During the magnet, each active update
 * collects nearby visible gold in both regions and grows a translucent sphere around the car until
 * the time runs out.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Primitives;
import com.telmevex.car.play.ControlState;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.Queryable;
import com.telmevex.car.play.buff.BuffEffect;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.data.ItemBag.ItemEntry;
import com.telmevex.car.play.missile.MissileConfig;
import com.telmevex.car.play.missile.purchase.BuffItem;
import com.telmevex.car.play.missile.purchase.PurchaseManager;
import com.telmevex.car.play.missile.purchase.TimedItem;
import com.telmevex.car.util.CarUtil;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.util.Logger;

public class ItemEffect extends GameSystem implements ControlState, Queryable {
	private Entity entity;
	private CarEntity model;
	private GoldCollector collector;
	private GoldGenerator goldGenerator;
	// 吸金币效果的剩余时间
	private long remainingTime = 0L;
	private Object3D effectBall;
	private boolean bonusActive;
	// 玩家当前的收集的道具信息
	private ItemEntry[] bonusSlots;
	private PlayLogic logic;
	
	public ItemEffect(PlayLogic logic) {
		super(logic.getGameContext());
		this.logic = logic;
		this.entity = logic.getScene().playerEntity;
		this.model = (CarEntity)entity.getComponent(ComponentType.MODEL3D);

		logic.registerListener(4000, this);
		
		// Five slots, each filled lazily by findSlot.
		this.bonusSlots = new ItemEntry[5];
		logic.registerQuery(140, this);
	}
	
	/**
	 * Scans the slots in order and turns any null slot into an empty entry of type 0. It returns
	 * the first slot that already holds this type, or else claims the first empty slot for it. It
	 * returns null when all five slots hold other types.
	 */
	private ItemEntry findSlot(int type) {
		for(int i = 0; i < bonusSlots.length; i++) {
			if(bonusSlots[i] == null) {
				bonusSlots[i] = new ItemEntry(0, 0, true);
			}
			if(bonusSlots[i].type == type) {
				return bonusSlots[i];
			}
			if(bonusSlots[i].type == 0) {
				bonusSlots[i].type = type;
				return bonusSlots[i];
			}
		}
		return null;
	}
	
	private void addSlotValue(int type, int value) {
		findSlot(type).amount += value;
	}
	
	private void applyItem(MissileConfig item) {
		int value = item.index;
		// The count is added before the switch, so an unknown index still claims a slot and
		// increments it before the exception is thrown.
		addSlotValue(value, 1);
		switch(value) {
		case 7: {
			goldGenerator.recordBigGold(false);
			applyTimeBonus();
			break;
		}
		case 8: {
			goldGenerator.recordBigGold(false);
			applyDoubleBonus();
			break;
		}
		case 9: {
			goldGenerator.recordBigGold(false);
			applyBuff(entity);
			break;
		}
		case 10: {
			// Only index 10 passes true, which makes one upcoming big gold worth 200000 instead of
			// 1000000.
			goldGenerator.recordBigGold(true);
			applyCoinBonus();
			break;
		}
		default:
			throw new RuntimeException("错误的道具类型: " + item.index);
		}
	}
	
	// 收集车周围的金币
	private void collectNearby(GoldRegion groupSet) {
		GoldItem[] groupItems = groupSet.getGoldLine().getItems();
		SimpleVector myPos = model.getPosition();
		for(GoldItem item : groupItems) {
			Object3D gold = item.getModel();
			if(gold.getVisibility()) {
				// Only the z distance is compared, so any visible gold within 300 units ahead of
				// or behind the car is taken wherever it lies across the road.
				if(Math.abs(gold.getTransformedCenter().z - myPos.z) < 300) {
					collector.collect(gold);
				}
			}
		}
		GoldItem[] items = groupSet.getSmallGolds();
		for(GoldItem item : items) {
			Object3D gold = item.getModel();
			if(gold.getVisibility()) {
				if(Math.abs(gold.getTransformedCenter().z - myPos.z) < 300) {
					collector.collect(gold);
				}
			}
		}
		// A region may have no active bonus, so this is checked for null first.
		if(groupSet.getActiveBonus() != null) {
			Object3D bonus = groupSet.getActiveBonus().getModel();
			if(bonus.getVisibility()) {
				if(Math.abs(bonus.getTransformedCenter().z - myPos.z) < 300) {
					collector.collect(bonus);
				}
			}
		}
	}
	
	private void showEffectBall(boolean show) {
		Logger.log("show effect ball:  " + show);
		if(effectBall != null) {
			effectBall.setVisibility(show);
		}
		else {
			Logger.log("create effect ball");
			// The sphere is created and parented to the car model on the first call only; later
			// calls just toggle its visibility.
			effectBall = Primitives.getSphere(20.0f);
			effectBall.setTransparency(125);
			getContext().getWorld().addObject(effectBall);
			effectBall.addParent(model.getObject3D());
			// The car's translation is captured before it is cleared and written back after the
			// ball is placed.
			SimpleVector carTranslation = model.getObject3D().getTranslation();
			model.getObject3D().clearTranslation();
			effectBall.translate(model.getPosition());
			model.getObject3D().translate(carTranslation);
			effectBall.setVisibility(show);
		}
	}
	
	private void collectAllNearby() {
		collectNearby(goldGenerator.getFrontGroup());
		collectNearby(goldGenerator.getBackGroup());
	}
	
	private void applyTimeBonus() {
		TimedItem attr = (TimedItem)PurchaseManager.getInstance().getItem(7);
		// The item's duration is sent as request 4105, which is also the id PrizeTracker handles
		// by doubling its prize limit.
		GameLauncher.sendRequest(
				4105,
				Long.valueOf(attr.duration));
		CarUtil.showToast(getContext().getContext(), "Game time increased by 40 seconds");
	}
	
	private void applyDoubleBonus() {
		showEffectBall(true);
		TimedItem attr2 = (TimedItem)PurchaseManager.getInstance().getItem(8);
		this.bonusActive = true;
		// Durations add up, so a second magnet picked up while one is running extends the effect
		// rather than restarting it.
		this.remainingTime += attr2.duration;
	}
	
	private void applyCoinBonus() {
		// The multiplier is a shared static, and GoldRaceScene resets it to 1 on construction and
		// in finish.
		GoldRaceScene.goldMultiplier = GoldRaceScene.goldMultiplier + 1;
		
		CarUtil.showToast(
				getContext().getContext(), 
				"当前金币奖励" + GoldRaceScene.goldMultiplier + "倍！"
				);
	}
	
	@Override
	public void onMessage(int id, Object[] args) {
		switch(id) {
		case 4000: {
			MissileConfig item = (MissileConfig)args[0];
			AnimationManager.checkNotNull(item);
			applyItem(item);
			break;
		}
		default: {
			throw new RuntimeException("错误的消息id: " + id);
		}
		}
	}
	
	void applyBuff(Entity entity) {
		BuffComponent buffComp = (BuffComponent)entity.getComponent(ComponentType.BUFF);
		BuffItem attr = (BuffItem)PurchaseManager.getInstance().getItem(9);
		// The buff is built from the purchase item's value and the race timer.
		buffComp.applyBuff(new BuffEffect(attr.value, logic.getTimer()));
	}
	
	private ItemEntry[] getSlots() {
		return bonusSlots;
	}
	
	@Override
	public Object onQuery(int queryId, Object[] args) {
		switch(queryId) {
		case 140: {
			return getSlots();
		}
		default: {
			throw new RuntimeException("错误的查询id: " + queryId);
		}
		}
	}
	
	@Override
	public void onUpdate(long elapsedMs) {
		if(isActive()) {			
			if(bonusActive) {
				collectAllNearby();
				// The sphere grows by 0.1 for every 40 ms until its scale exceeds 4. Starting from
				// scale 1, that takes just over 1200 ms.
				if(effectBall.getScale() > 4.0f) {
					effectBall.clearRotation();
				}
				else {
					effectBall.setScale(effectBall.getScale() + 0.1f*elapsedMs/40);
				}
				this.remainingTime -= elapsedMs;
				if(remainingTime <= 0) {
					// Clamping to 0 at expiry means the next magnet runs for its own duration
					// only.
					this.remainingTime = 0L;
					this.bonusActive = false;
					showEffectBall(false);
				}
			}
		}		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Resolved here rather than in the constructor; the collector and generator register these
		// queries in their own constructors, so both must be constructed before this onStart runs.
		collector = (GoldCollector)logic.query(121, null);
		AnimationManager.checkNotNull(collector);
		
		goldGenerator = (GoldGenerator)logic.query(122, null);
		AnimationManager.checkNotNull(goldGenerator);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		reset();
	}
	
	@Override
	public void onExit() {
		// Calling onEnter here makes its reset also run on exit, before the superclass exit.
		onEnter();
		super.onExit();		
	}
}
