/*
 * Records the player's item use and race result when the race stops. onStop reads the used-item
 * entries from the session (query 140 in a gold race, 141 otherwise) and the placement from the
 * player's score component. It then passes both to the persistence helper to update the victory,
 * race, behaviour and item-use records for the logged-in user.
 */
package com.telmevex.car.play;

import com.telmevex.car.save.util.StringUtil;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.car.play.data.ItemBag.ItemEntry;
import com.telmevex.car.save.PersistenceHelper;
import com.telmevex.woo3d.debug.DebugLog;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class ItemUsageRecordSystem extends GameSystem {
	private PlayLogic session;
	
	public ItemUsageRecordSystem(PlayLogic ctx) {
		super(ctx.getGameContext());
		session = ctx;
	}
	
	@Override
	protected void onStop() {
		// Recording runs after the base stop logic.
		super.onStop();
		recordItemUsage();
	}
	
	@Override
	public void update(long elapsedTime) {

	}
	/**
	 * 记录道具使用情况
	 */
	private void recordItemUsage() {
		String propUse = "";
		PlayLogic.RaceType type = RuntimeGameInfo.getInstance().getCarSetup().getRaceType();
		ItemEntry[] spProps = null;
		if (type == PlayLogic.RaceType.GOLD) {
			// Gold races use query 140 and every other race type uses 141; both results are cast
			// to an entry array.
			spProps = (ItemEntry[])session.query(140,null);
		} else {
			spProps = (ItemEntry[])session.query(141,null);
		}
		ScoreComponent score = (ScoreComponent)session.getScene().playerEntity.getComponent(ComponentType.SCORE);
		int finalPlacement = score == null ? 0 : score.placement; // a gold race has no placing
		// The race type's ordinal is the race key passed to every persistence call below.
		int raceTypeIndex = type.ordinal();
		// Each non-null entry adds ';type-amount', so entries of type 1 amount 3 and type 4 amount
		// 1 give ';1-3;4-1'; no entries leave the string empty.
		if(spProps != null && spProps.length>0) {
			for(int i=0; i<spProps.length; i++) {
				if(spProps[i] != null) {
					propUse += ";"+spProps[i].type+"-"+spProps[i].amount;
				}
			}
		}
		DebugLog.log("ItemUsageRecordSystem", "handleItemUsageRecord total = " + propUse);
		
		// A placement from 1 to 3 updates both victory records. A placement of 0, as when there is
		// no score component, or one above 3 resets the victory record instead.
		if (raceTypeIndex >= PlayLogic.RaceType.values().length && finalPlacement == 1 
				|| raceTypeIndex < PlayLogic.RaceType.values().length && finalPlacement != 0 &&  finalPlacement <= 3){
			PersistenceHelper.getInstance()
			.updateVictory((int) PersistenceHelper.getInstance().getLoginId(),
						raceTypeIndex);
			PersistenceHelper.getInstance()
			.updateVictoryAll((int) PersistenceHelper.getInstance().getLoginId(),
						raceTypeIndex);
		} else {
			PersistenceHelper.getInstance()
			.resetVictory((int) PersistenceHelper.getInstance().getLoginId(),
						raceTypeIndex);
		}
		// The race record and the behaviour record are saved whatever the result, with the
		// placement passed as text.
		PersistenceHelper.getInstance()
		.updateRace((int) PersistenceHelper.getInstance().getLoginId(),
		        		raceTypeIndex);
		PersistenceHelper.getInstance().saveUserBehaviorSingle(
				raceTypeIndex, propUse,
				 "" + finalPlacement, 0l);
		// Item use is stored only when at least one entry was recorded.
		if (!StringUtil.isEmpty(propUse)) {
			PersistenceHelper.getInstance().updateUseProp(
					 (int) PersistenceHelper.getInstance().getLoginId(), propUse);
		}
	}
	
}
