/*
 * Streams gold along the track using two GoldRegion segments, each 2500 long in z and placed end
 * to end. onStart must run before any update, because it fetches the collision listener through
 * query 120 and spawns both regions. Each update checks whether the car's z has passed the offset
 * of groups[1], the farther region. When it has, the two slots swap, and the region now in
 * groups[1] is translated 5000 along z and refilled. recordBigGold queues big golds, and each
 * later refill places one of them.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.CollisionListener;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.Queryable;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.util.Logger;

public class GoldGenerator extends GameSystem implements Queryable {
	private CollisionListener listener;
	private GoldRegion[] groups;
	private GoldRaceTrack track;
	private CarEntity modelComponent;
	private SimpleVector startPos;
	private PlayLogic logic;
	
	private int bigGoldCollected, bigGoldSpawned;
	
	public GoldGenerator(GoldRaceScene logic) {
		super(logic.getGameContext());
		groups = new GoldRegion[2];
		this.logic = logic;
		this.track = logic.getTrack();
		modelComponent = (CarEntity)track.playerEntity.getComponent(ComponentType.MODEL3D);
		
		// startPos is the car position at construction with x shifted by 5. The first region is
		// placed a further 35 in x and 200 ahead in z of that point.
		startPos = modelComponent.getPosition();
		startPos.x = startPos.x + 5;
		logic.registerQuery(122, this);
	}
	
	private void updateGroups(long elapsedMs) {
		if(isCarPastGroup(elapsedMs)) {
			recycleGroup();
		}
	}
	
	private boolean isCarPastGroup(long elapsedMs) {
		GoldRegion back = groups[1];
		// Positive once the car's z exceeds the offset z of the farther region.
		return modelComponent.getPosition().z - back.getOffset().z > 0;
	}
	
	private void spawnGroups() {
		groups[0] = new GoldRegion(getContext(), 
				listener, 
				track.roadWidth,
				2500.0f
				);
		groups[0].translate(startPos.x + 35, 0, startPos.z + 200);
		groups[0].setGoldChance(0);
		groups[0].update();
		
		groups[1] = new GoldRegion(getContext(), 
				listener, 
				track.roadWidth,
				2500.0f
				);
		SimpleVector offset = groups[0].getOffset();
		// The second region starts exactly one region length (2500) beyond the first one.
		groups[1].translate(offset.x, offset.y, offset.z + 2500.0f);
		if(GoldRaceScene.bigGoldPending) {
			Logger.log("gen big gold in start region");
			groups[1].setGoldChance(100);
			groups[1].setBonusValue(1000000);
			// The pending flag is cleared so the start-region big gold is placed only once;
			// GoldRaceScene.finish also clears it.
			GoldRaceScene.bigGoldPending = false;
		}
		else {
			Logger.log("dont gen big gold in start region");
			groups[1].setGoldChance(0);
		}
		groups[1].update();
		// Chance goes back to 0 after update, so the forced big gold applies to this fill only.
		groups[1].setGoldChance(0);
	}
	
	private void recycleGroup() {
		GoldRegion oldFront = groups[1];
		groups[1] = groups[0];
		groups[0] = oldFront;
		
		// The region is moved by two region lengths, 5000, which puts it ahead of the region the
		// car has just reached.
		groups[1].translate(0, 0, 5000.0f);
		groups[1].reset();
		// 将大金币放在新的区域
		if(bigGoldSpawned > 0) {
			groups[1].setGoldChance(100);
			groups[1].setBonusValue(1000000);
			if(bigGoldCollected > 0) {
				groups[1].setBonusValue(200000);
				bigGoldCollected--;
			}
			bigGoldSpawned--;
		}
		
		// Chance and bonus are restored after update, so the next refill places a big gold only if
		// one is still queued.
		groups[1].update();
		groups[1].setGoldChance(0);
		groups[1].setBonusValue(1000000);
	}
	
	/**
	 * 记录一个待生成的大金币
	 * @param inCollect 是否使用200000的数值
	 */
	public void recordBigGold(boolean inCollect) {
		if(inCollect) {
			bigGoldCollected++;
		}
		bigGoldSpawned++;
	}
	
	@Override
	public Object onQuery(int queryId, Object[] args) {
		switch(queryId) {
		case 122: {
			return this;
		}
		default: {
			throw new RuntimeException("错误的查询ID: " + queryId);
		}
		}
	}

	@Override
	public void onUpdate(long elapsedMs) {
		updateGroups(elapsedMs);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// GoldCollector registers query 120 in its constructor, so it must be constructed before
		// this onStart runs.
		listener = (CollisionListener)logic.query(120, null);
		AnimationManager.checkNotNull(listener);
		spawnGroups();
	}
	
	public GoldRegion getFrontGroup() {
		return groups[0];
	}
	
	public GoldRegion getBackGroup() {
		return groups[1];
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
	}
	
	@Override
	public void onExit() {
		super.onExit();
		for(int i = 0; i < this.groups.length; i++) {
			// Expects onStart to have filled both slots.
			groups[i].release();
		}
	}
}
