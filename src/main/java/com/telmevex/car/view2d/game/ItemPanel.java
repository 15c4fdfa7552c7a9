/*
 * Drives the five item buttons of the race overlay. Only items marked active in the runtime item
 * bag get their content view shown and their button made clickable. Count labels follow per-type
 * counters held by the GameDataManager instance, and each button's ClipDrawable level shows
 * cooldown progress. A tap calls useItem: if updateCooldown has set that item's cooldowns flag,
 * the flag and fill are cleared and the use is reported without touching stock; otherwise one unit
 * is spent from stock if any is left. buttons, contentIds and cooldowns are indexed by
 * ItemBag.typeToIndex, not by item type.
 */
package com.telmevex.car.view2d.game;

import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.telmevex.car.play.CarSpecialAttributeSystem;
import com.telmevex.car.play.data.ItemBag;
import com.telmevex.car.play.data.ItemBag.ItemEntry;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.car.play.missile.MissileConfig;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.skill.SkillRegistry;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.util.AnimationManager;

// item types: 1 missile, 2 mine, 3 defense, 4 speed, 5 big
class ItemPanel {
	
	/**
	 * 10000 is the top of ClipDrawable's level range, where the drawable is fully shown. Level 0
	 * fully clips it.
	 */
	private final int maxProgress = 10000;
	
	private Activity activity;
	private View rootView;
	private ImageView buttons[];
	private ItemEntry[] items;
	private boolean[] cooldowns;
	
	/**
	 * True when the GameDataManager rounds value is at most 1. The first useItem call clears it,
	 * so each panel records the first-match statistic at most once.
	 */
	private boolean firstMatch;
	
	/**
	 * Ordered missile, mine, speed, defense, big, the same order as buttons in findButtons, so one
	 * typeToIndex result serves both arrays.
	 */
	private static final int[] contentIds = new int[] {
		R.id.missile_content,
		R.id.mine_content,
		R.id.speed_content,
		R.id.defense_content,
		R.id.big_content
	};
	
	ItemPanel(Activity activity, View rootView) {
		this.activity = activity;
		this.firstMatch = GameDataManager.getInstance().rounds <= 1;
		this.rootView = rootView;
		this.items = RuntimeGameInfo.getInstance().getProgress().getItems().getItems();
		this.cooldowns = new boolean[items.length];
		
		findButtons();
		bindClickListeners();
		
		for (int i = 0; i < items.length; i++) {
			if (items[i].active) {
				int index = ItemBag.typeToIndex(items[i].type);
				View contentView = rootView.findViewById(contentIds[index]);
				contentView.setVisibility(View.VISIBLE);
				// bindClickListeners left these buttons unclickable. Only bag items with active set
				// are shown and made clickable again.
				buttons[index].setClickable(true);
			}
		}
		
		refreshAllCounts();
	}
	
	/**
	 * Adds num to the counter for the item type; useItem passes -1 to spend one. An unknown type
	 * throws.
	 */
	private void applyItemEffect(int itemType, int num) {
		switch (itemType) {
		case 1:
			int maxlosses = GameDataManager.getInstance().getMissiles() + num;
			GameDataManager.getInstance().setMissiles(maxlosses);
			break;
		case 4:
			int maxWins = GameDataManager.getInstance().getSpeedUps() + num;
			GameDataManager.getInstance().setSpeedUps(maxWins);
			break;
		case 2:
			int maxKills = GameDataManager.getInstance().getMines() + num;
			GameDataManager.getInstance().setMines(maxKills);
			break;
		case 3:
			int maxDrifts = GameDataManager.getInstance().getShields() + num;
			GameDataManager.getInstance().setShields(maxDrifts);
			break;
		case 5:
			int maxJumps = GameDataManager.getInstance().getBigItems() + num;
			GameDataManager.getInstance().setBigItems(maxJumps);
			break;
		default:
			throw new RuntimeException("错误的道具类型："+itemType);
		}
	}
	
	/**
	 * Level 0 empties the button's cooldown fill, and the flag is cleared so the next tap must
	 * draw on stock.
	 */
	private void resetButton(int itemType) {
		int index = ItemBag.typeToIndex(itemType);
		ClipDrawable back = (ClipDrawable) buttons[index].getDrawable();
		back.setLevel(0);
		cooldowns[index] = false;
	}
	
	private void bindClickListeners() {
		for (int i = 0; i < items.length; i++) {
			if (items[i].active) {
				// type is copied into a final local so each listener keeps its own item type.
				final int type = items[i].type;
				int index = ItemBag.typeToIndex(type);
				buttons[index].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						useItem(type);
					}
				});
				buttons[index].setClickable(false);
			}
		}
	}
	
	/**
	 * For the big item, bigItems and selectedStage are added together; for example, 0 and 2 give
	 * 2, so the item counts as available.
	 */
	private boolean hasItem(int type) {
		boolean result = true;
		switch (type) {
		case 1:
			result = GameDataManager.getInstance().getMissiles() > 0;
			break;
		case 4:
			result = GameDataManager.getInstance().getSpeedUps() > 0;
			break;
		case 2:
			result = GameDataManager.getInstance().getMines() > 0;
			break;
		case 3:
			result = GameDataManager.getInstance().getShields() > 0;
			break;
		case 5:
			result = GameDataManager.getInstance().getBigItems() + GameDataManager.getInstance().getSelectedStage() > 0;
			break;
		default:
			throw new RuntimeException("错误的道具类型: " + type);
		}
		return result;
	}
	
	private void findButtons() {
		this.buttons = new ImageView[5];
		this.buttons[0] = (ImageView) rootView.findViewById(R.id.click_missile);
		this.buttons[1] = (ImageView) rootView.findViewById(R.id.click_mine);
		this.buttons[2] = (ImageView) rootView.findViewById(R.id.click_speed);
		this.buttons[3] = (ImageView) rootView.findViewById(R.id.click_defense);
		this.buttons[4] = (ImageView) rootView.findViewById(R.id.click_big);
	}
	
	private boolean isCoolingDown(int itemType) {
		return cooldowns[ItemBag.typeToIndex(itemType)];
	}
	
	private void refreshAllCounts() {
		refreshCount(2);
		refreshCount(1);
		refreshCount(4);
		refreshCount(3);
		refreshCount(5);
	}
	
	/**
	 * Sends a MissileConfig whose index is the item type, saves GameConfig, counts one use under
	 * the item's name, and then triggers CarSpecialAttributeSystem for that type, in that order.
	 */
	private void reportItemUsed(int itemType) {
		MissileConfig mc = new MissileConfig();
		mc.index = itemType;
		GameLauncher.sendGameRequest(mc);
		GameConfig.save(activity);
		Report.items.track(GameHelper.getItemName(itemType), 1);
		CarSpecialAttributeSystem.triggerAttack(itemType);
	}
	
	/**
	 * Type 5 is skipped, in step with updateCooldown, which asserts it is never given type 5.
	 */
	void resetCooldowns() {
		for (int i = 0; i < items.length; i++) {
			if (items[i].active) {
				int type = items[i].type;
				if (type != 5) {
					resetButton(type);
				}
			}
		}
	}
	
	/**
	 * If the cooldowns flag is set, the fill is reset and the use reported with no stock change.
	 * Otherwise, with stock left, the use is reported, one unit is spent and the label refreshed.
	 * With neither, nothing is used, but the first-match statistic below is still recorded.
	 */
	public void useItem(int type) {
		if (isCoolingDown(type)) {
			resetButton(type);
			reportItemUsed(type);
		} else if (hasItem(type)) {
			reportItemUsed(type);
			PlayerData playerData = GameDataManager.getInstance();
			// For the big item a positive selectedStage is spent first. Otherwise the type's own
			// counter drops by one.
			if (type == 5 && playerData.getSelectedStage() > 0) {
				playerData.setSelectedStage(playerData.getSelectedStage() - 1);
			} else {
				applyItemEffect(type, -1);
			}
			refreshCount(type);
		}
		
		// 信息统计
		if (firstMatch) {
			Report.tracker.record("第一次比赛中使用道具");
			Report.tracker.recordOnce("第一次比赛中使用道具");
			firstMatch = false;
		}
	}

	void updateCooldown(int itemType, long cooldown) {
		AnimationManager.assertTrue(itemType != 5);
		
		int index = ItemBag.typeToIndex(itemType);
		// Fill fraction is 1 minus cooldown divided by the SkillRegistry.computeEffect value. For
		// example, 1250 out of 5000 gives 0.75, and then level 7500. At 0 the fill is 10000 and
		// the flag is set.
		float newProgress = 1 - (float) cooldown/SkillRegistry.computeEffect(itemType, GameDataManager.getInstance().store);
		int realProgress = (int)(maxProgress * newProgress);
		ClipDrawable back = (ClipDrawable) buttons[index].getDrawable();
		back.setLevel(realProgress);
		
		if (cooldown == 0) {	// cooldown finished
			cooldowns[index] = true;
		}
	}
	
	/**
	 * All five buttons are switched, whether or not their item is active in the bag.
	 */
	void disableButtons() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setEnabled(false);
			buttons[i].setClickable(false);
		}
	}
	
	/**
	 * A zero count hides the label. Otherwise the count is shown; for the big item that is
	 * bigItems plus selectedStage. An unknown type throws.
	 */
	public void refreshCount(int itemType) {
		PlayerData playerData = GameDataManager.getInstance();
		switch (itemType) {
		case 2:
			TextView mine = (TextView) rootView.findViewById(R.id.mine_num);
			if (playerData.getMines() == 0) {
				mine.setVisibility(View.INVISIBLE);
			} else {
				mine.setVisibility(View.VISIBLE);
				mine.setText(playerData.getMines() + "");
			}
			break;
		case 1:
			TextView missile = (TextView) rootView.findViewById(R.id.missile_num);
			if (playerData.getMissiles() == 0) {
				missile.setVisibility(View.INVISIBLE);
			} else {
				missile.setVisibility(View.VISIBLE);
				missile.setText(playerData.getMissiles() + "");
			}
			break;
		case 4:
			TextView speed = (TextView) rootView.findViewById(R.id.speed_num);
			if (playerData.getSpeedUps() == 0) {
				speed.setVisibility(View.INVISIBLE);
			} else {
				speed.setVisibility(View.VISIBLE);
				speed.setText(playerData.getSpeedUps() + "");
			}
			break;
		case 3:
			TextView defense = (TextView) rootView.findViewById(R.id.defense_num);
			if (playerData.getShields() == 0) {
				defense.setVisibility(View.INVISIBLE);
			} else {
				defense.setVisibility(View.VISIBLE);
				defense.setText(playerData.getShields() + "");
			}
			break;
		case 5:
			TextView big = (TextView) rootView.findViewById(R.id.big_num);
			int num = playerData.getBigItems() + playerData.getSelectedStage();
			if (num == 0) {
				big.setVisibility(View.INVISIBLE);
			} else {
				big.setText(num + "");
				big.setVisibility(View.VISIBLE);
			}
			break;
		default:
			throw new RuntimeException("道具id错误");
		}
	}
	
	/**
	 * All five buttons become clickable here, including those of items that are not active in the
	 * bag, which the constructor left unclickable.
	 */
	void enableButtons() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setEnabled(true);
			buttons[i].setClickable(true);
		}
	}
}
