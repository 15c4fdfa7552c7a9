/*
 * Drives the new-player gift flow on one activity. While firstRun is true, showNewPlayerGift
 * inflates the gift panel, and its tap handler calls collectNewbieGift, which clears firstRun and
 * saves. After that, checkRewardTimer grants a random item bundle at most once per hour, saves the
 * grant time and shows the amounts from the shared rewards map in a dialog. refreshGiftButtons
 * chooses the visible promotion buttons from giftType and pending items and wires them to store
 * screens.
 */
package com.telmevex.car.main;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.dialog.GiftDialogBuilder;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.util.AnimationManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * 使用新玩家礼包的相关事务
 */
public class NewPlayerGift{
	Activity activity;
	private int giftType; // 新手礼包赠送的类型
	
	/**
	 * Reused across grants. Every branch of grantRandomReward writes all four keys, so the dialog
	 * shows only the counts of the latest grant.
	 */
	private HashMap rewards = new HashMap();  // 礼包奖励
	
	public NewPlayerGift(Activity activity, int giftType) {
		super();
		this.activity = activity;
		this.giftType = giftType;
	}	
	
	/**
	 * Clears firstRun and saves the config so the gift stays claimed after a restart.
	 * checkRewardTimer only starts timing once firstRun is false.
	 */
	final void collectNewbieGift() {
		Toast.makeText(activity, "successful collected!", Toast.LENGTH_SHORT).show();
		
		// 领取新手礼包，状态标记为false
		GameDataManager.getInstance().firstRun = false;
		GameConfig.save(activity);
		
		Report.tracker.record("领取新手礼包");
		Report.tracker.recordOnce("领取新手礼包");
	}
	
	private void grantRandomReward(){
		// 随机选择四种组合之一，发放道具并记录奖励数量
		Random random = new Random();
		// nextInt(4) + 1 yields 1 to 4, one value per bundle: missiles only; missiles and mines;
		// missiles, mines and shields; or speed-ups only.
		int r = random.nextInt(4) + 1;
		int item1Count;
		int item2Count;
		int item3Count;
		switch (r) {
			case 1:
				item1Count = random.nextInt(5) + 1;
				GameDataManager.getInstance().setMissiles(GameDataManager.getInstance().getMissiles() + item1Count);
				rewards.put("item1", item1Count);			
				rewards.put("item2", 0);
				rewards.put("item3", 0);
				rewards.put("item4", 0);							
				break;
			case 2:
			    item1Count = random.nextInt(5) + 1;
                // Math.max keeps the bound at least 1 when item1Count is 5, so mines then come out
                // as exactly 1. With item1Count 2, mines range from 1 to 3.
                item2Count = random.nextInt(Math.max(1, 5 - item1Count)) + 1;
                GameDataManager.getInstance().setMissiles(GameDataManager.getInstance().getMissiles() + item1Count);
                GameDataManager.getInstance().setMines(GameDataManager.getInstance().getMines() + item2Count);
                rewards.put("item1", item1Count);
                rewards.put("item2", item2Count);
                rewards.put("item3", 0);	
                rewards.put("item4", 0);                     
				break;
			case 3:
			    item1Count = random.nextInt(3) + 1;
                // The bounds shrink as counts grow, so each stays positive. With item1Count 3,
                // nextInt(1) gives 1 mine and then 1 shield. With item1Count 1 and 3 mines, the
                // shield bound is nextInt(1), giving 1.
                item2Count = random.nextInt(5 - item1Count - 1) + 1;
                item3Count = random.nextInt(5 - item2Count - item1Count) + 1;
                GameDataManager.getInstance().setMissiles(GameDataManager.getInstance().getMissiles() + item1Count);
                GameDataManager.getInstance().setMines(GameDataManager.getInstance().getMines() + item2Count);
                GameDataManager.getInstance().setShields(GameDataManager.getInstance().getShields() + item3Count);
                rewards.put("item1", item1Count);
                rewards.put("item2", item2Count);
                rewards.put("item3", item3Count);
                rewards.put("item4", 0);
				break;
			case 4:
			    int item4Count = random.nextInt(2) + 1;
                GameDataManager.getInstance().setSpeedUps(GameDataManager.getInstance().getSpeedUps() + item4Count);
                rewards.put("item4", item4Count);
                rewards.put("item1", 0);
                rewards.put("item2", 0);
                rewards.put("item3", 0);                            
                break;
			default:
				throw new RuntimeException("随机数错误！");
		}		
	}
	
	private void saveGiftTime(){
		PlayerData playerData = GameDataManager.getInstance();
		// Epoch milliseconds, the reference point that checkRewardTimer compares against.
		playerData.lastSaved = new Date().getTime();
		
		GameConfig.save(activity);		
	}
	
	public void showNewPlayerGift() {
		if (GameDataManager.getInstance().firstRun) {
			//新玩家礼包界面处理
			final View startView = activity.findViewById(R.id.begin_page);
			final ViewStub newPlayer = (ViewStub) activity.findViewById(R.id.newPlayer);
			
			AnimationManager.checkNotNull(newPlayer);
			// Inflating replaces the stub in the layout with the gift panel. The begin page is
			// hidden with INVISIBLE, so it keeps its layout space.
			View newPlayerView = newPlayer.inflate();
			final View view = newPlayerView.findViewById(R.id.gift);
			
			startView.setVisibility(View.INVISIBLE);	
			
			view.setOnClickListener(new GiftClickListener(this, view, startView, newPlayer));
			
			Animation shake = AnimationUtils.loadAnimation(activity, R.anim.anim_shake);
			activity.findViewById(R.id.new_player_btn).startAnimation(shake);
		}
	}
	
	public void refreshGiftButtons() {
		View newPlayer = activity.findViewById(R.id.obtain_new_player_gift);
		View gold = activity.findViewById(R.id.obtain_gold);
		View items = activity.findViewById(R.id.obtain_items);
		
		// 第四种
		if(giftType == 3) {
			// giftType 3 swaps the new-player button for the items button before the pending-items
			// check, which can still remove the new-player button with GONE.
			newPlayer.setVisibility(View.INVISIBLE);
			items.setVisibility(View.VISIBLE);
		}
		
		// With pending items, the new-player button is removed, types 0 and 1 reveal the gold or
		// items button, and type 2 hides gold. Otherwise the new-player button plays its frame
		// animation.
		if(GameDataManager.getInstance().pendingItems.size() > 0) {
			// 可领取新玩家礼包
			newPlayer.setVisibility(View.GONE);
			
			// 第一种
			if(giftType == 0) 
				gold.setVisibility(View.VISIBLE);
			
			// 第二种
			if(giftType == 1) 
				items.setVisibility(View.VISIBLE);
			
			// 第三种
			if(giftType == 2) 
				gold.setVisibility(View.INVISIBLE);
			
		} else {
			// 没有可领取的礼包时播放动画
			newPlayer.setBackgroundResource(R.drawable.new_player_gift_anim);
			((AnimationDrawable) newPlayer.getBackground()).start();
		}
		
		// All three buttons get listeners whether or not they are visible.
		newPlayer.setOnClickListener(new PreferentialClickListener(this));
		
		gold.setOnClickListener(new BuyGoldOneClickListener(this));
		
		items.setOnClickListener(new BuyGoldTwoClickListener(this));		
	}

	/**
	 * 距上次领取满一小时后，随机赠送道具小礼包
	 */
	public void checkRewardTimer() {
		if (!GameDataManager.getInstance().firstRun) {
			long lastTime = GameDataManager.getInstance().lastSaved; //上次领取时间	
			long currentTime = new Date().getTime();
			
			// 首次记录领取时间
			if (lastTime == 0) {
				// A first call only records the time and saves, so the difference below is 0 and
				// no reward comes until an hour later.
				GameDataManager.getInstance().lastSaved = currentTime;
				saveGiftTime();
				lastTime = currentTime;
			}
						
			// 60 * 60 * 1000 = 3,600,000 ms. With lastSaved at 1,000,000, a reward comes from
			// currentTime 4,600,000 on, and saveGiftTime restarts the hour.
			if (currentTime - lastTime >= 60 * 60 * 1000) {			
				grantRandomReward();
				saveGiftTime();

				// 显示奖励
				GiftDialogBuilder giftDialogBuilder = new GiftDialogBuilder(activity, rewards);
				giftDialogBuilder.setClickListener(new RewardDialogOkListener(this));
				giftDialogBuilder.build().show();							
			}
		}
	}

}
