/*
 * Runs the pre-race screen where the player picks which items to carry, sees the current car and
 * lap tasks, collects cup rewards, and starts a single-mode race. The equippedTools flags hold the
 * picks: toggleTool changes them, limited by the slot count (getLives) and the coin balance, and
 * updateSignVisibility draws them. next leads to confirmSelection and then enterGame, which turns
 * the flags into an ItemBag, reports them, closes this screen and launches the game. pendingCost
 * is added to the coin balance and cleared on confirm, back and slot purchase. When rounds is zero
 * or less, onCreate disables the normal buttons and starts a three-step tutorial.
 */
package com.telmevex.car.view2d.skill;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pokegame.moto.R;
import com.telmevex.car.main.BaseGameActivity;
import com.telmevex.car.main.NewPlayerGift;
import com.telmevex.car.play.CarSpecialAttributeSystem;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.ItemBag;
import com.telmevex.car.play.data.ItemBag.ItemEntry;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.view2d.dialog.ButtonDialog.ButtonPosition;
import com.telmevex.car.view2d.dialog.ThreeButtonDialog;
import com.telmevex.car.view2d.init2d.CarRecord;
import com.telmevex.car.view2d.init2d.CarState;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.init2d.LapRecord;
import com.telmevex.car.view2d.selectmap.SelectMap;
import com.telmevex.car.view2d.store.StoreBuyGold;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.thirdparty.report.ReportMapBuilder;
import com.telmevex.woo3d.debug.DebugLog;
import com.telmevex.woo3d.util.Logger;

import java.util.Map;

public class TasksAndTools extends BaseGameActivity {
	/**
	 * Built with this activity and the value 3; its gift buttons are refreshed in both onCreate
	 * and onResume.
	 */
	private NewPlayerGift newPlayerGift = new NewPlayerGift(this, 3);
	/**
	 * Five flags, one per tool index, copied into equippedTools by resetSelection, so the screen
	 * opens with only index 4 (item type 5) equipped.
	 */
	private static final boolean defaultSelection[] = new boolean[] { false, false, false, false, true };
	public static final boolean lastSlotSelection[] = new boolean[] { false, false, false, false, true };
	/**
	 * One selected-sign view for each tool index 0 to 3; index 4 has no sign, which is why
	 * updateSignVisibility stops one short of equippedTools.length.
	 */
	private static final int selectedSignIds[] = new int[] { R.id.task_missle_selected_sign, R.id.task_mine_selected_sign, R.id.task_shield_selected_sign, R.id.task_acc_selected_sign };
	/**
	 * Index i means item type toolTypeForIndex(i), i.e. i + 1; index 4 counts toward the slot
	 * limit in countSelectedTools.
	 */
	private boolean equippedTools[] = new boolean[5];
	/**
	 * Added to the coin balance, then set to zero, in confirmSelection, back and a slot purchase.
	 */
	int pendingCost = 0;
	/**
	 * Reported negated in confirmSelection and subtracted from coins in back.
	 */
	private int cooldownCost = 0;
	/**
	 * Set in onCreate when rounds <= 0; while true, onBackPressed does nothing and
	 * confirmSelection hides the start circle.
	 */
	private boolean startCircleShown = false;
	/**
	 * Static, so flags set through markToolUsed are shared by every instance of this screen and
	 * outlive it.
	 */
	private static boolean usedTools[] = new boolean[4];
	ThreeButtonDialog noItemDialog;
	ThreeButtonDialog cupDialog;

	/**
	 * Confirm closes the dialog and opens the gold store through openStoreGold; Cancel only closes
	 * it.
	 */
	private void showBuyGoldDialog(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(string);
		builder.setPositiveButton("Confrim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						openStoreGold();
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void startNextButtonAnimation() {
		ImageButton next_btn = (ImageButton) findViewById(R.id.next);
		next_btn.setVisibility(View.VISIBLE);
		if (next_btn.getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable) next_btn.getBackground()).start();
		}
	}

	/**
	 * Only indices 0 to 3 are stored; any other index is ignored without an error.
	 */
	public static void markToolUsed(int index) {
		if (index < 0 || index >= usedTools.length) {
			return;
		}
		usedTools[index] = true;
	}

	/**
	 * On Confirm, the price depends on the current slot count: 1 slot costs 100000, 2 cost 200000,
	 * 3 cost 300000, and any other count costs 500000.
	 */
	private void showAddSlotDialog(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(string);
		builder.setPositiveButton("Confirm",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PlayerData gdm = GameDataManager.getInstance();
						int slotCost;
						if (gdm.getLives() == 1)
							slotCost = 100000;
						else if (gdm.getLives() == 2)
							slotCost = 200000;
						else if (gdm.getLives() == 3)
							slotCost = 300000;
						else
							slotCost = 500000;
						// pendingCost is counted before the check and folded into coins on
						// success. For example, with 2 slots, 250000 coins and pendingCost 0,
						// coins drop to 50000 and slots rise to 3; with 150000 coins the buy-gold
						// prompt opens.
						if (gdm.getCoins() + pendingCost >= slotCost) {
							gdm.setCoins(gdm.getCoins() + pendingCost);
							pendingCost = 0;
							gdm.setCoins(gdm.getCoins() - slotCost);
							gdm.setLives(gdm.getLives() + 1);
							// Runs after the increment, so the new slot count is reported.
							reportSlotOpened(gdm.getLives());
							Report.order.buy("槽" + gdm.getLives(), 1, slotCost);
							Toast.makeText(TasksAndTools.this, "Purchase success",
									Toast.LENGTH_SHORT).show();
							// Saved before the status bar and item counts are redrawn, so the
							// display matches the stored data.
							GameConfig.save(getApplicationContext());
							GameHelper.updateStatusBar(TasksAndTools.this);
							updatePropertyNumbers();
						} else
							showBuyGoldDialog("Gold is not enough, make a purchase ?");
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void openSelectMap() {
		startActivity(new Intent(this, SelectMap.class));
	}

	private void disableView(int id) {
		View view = findViewById(id);
		view.setEnabled(false);
		view.setClickable(false);
	}

	/**
	 * 根据在界面内部使用的道具索引, 返回实际使用的道具类型.
	 * 【此方法用于将界面道具类型映射成数据层的道具类型】
	 */
	private int toolTypeForIndex(int index) {
		// The type is the index plus one, e.g. index 3 gives type 4. Any index outside 0 to 4
		// throws, so no type is ever 0, which collectSelectedItemTypes depends on.
		int toolType;
		switch (index) {
		case 0:
			toolType = 1;
			break;
		case 1:
			toolType = 2;
			break;
		case 2:
			toolType = 3;
			break;
		case 3:
			toolType = 4;
			break;
		case 4:
			toolType = 5;
			break;
		default:
			throw new RuntimeException("错误的道具索引：" + index);
		}
		return toolType;
	}

	/**
	 * 占坑符的设置.
	 */
	private void placeholderSetup() {
	}

	/**
	 * Used when the tutorial starts, so only the tutorial views react to taps.
	 */
	private void disableTaskButtons() {
		disableView(R.id.task_missle_incl);
		disableView(R.id.task_mine_incl);
		disableView(R.id.task_shield_incl);
		disableView(R.id.task_acc_incl);
		disableView(R.id.back);
		disableView(R.id.next);
	}

	final void reportSlotOpened(int slotCount) {
		Map<String, String> m = ReportMapBuilder.create("槽数", String.valueOf(slotCount));
		Report.tracker.onEvent(this.getApplicationContext(), "开启装备槽", m);
	}

	/**
	 * Each chosen type becomes an entry holding the player's current count of that item from
	 * GameHelper.getItemCount.
	 */
	private void enterGame() {
		GameData gameData = GameData.create(RaceMode.SINGLE);
		int itemTypes[] = collectSelectedItemTypes();
		ItemEntry itemBagBuf[] = new ItemEntry[itemTypes.length];
		for (int i = 0; i < itemBagBuf.length; i++) {
			int t = itemTypes[i];
			int c = GameHelper.getItemCount(t);
			ItemEntry entry = new ItemEntry(t, c, true);
			itemBagBuf[i] = entry;
		}
		ItemBag itemBag = new ItemBag(itemBagBuf);
		gameData.getProgress().setItems(itemBag);

		//report
		reportEquippedTools();

		// finish only marks the activity to close, so this can still be passed as the context to
		// launchGame below.
		this.finish();

		DebugLog.log("gold", "entry game from tasksAndTools");
		GameLauncher.launchGame(this, gameData);
	}

	/**
	 * All seven tutorial views are first hidden and their animations cleared, so only the views of
	 * the chosen step stay on screen; step 0 or any unknown value leaves them all hidden.
	 */
	private void showTutorialStep(int step) {
		View view_gift = findViewById(R.id.task_tool_tutorial);
		View view1_btn = findViewById(R.id.task_tool_tutorial_1_btn);
		View view2_btn = findViewById(R.id.task_tool_tutorial_2_btn);
		View view3_btn = findViewById(R.id.task_tool_tutorial_3_btn);
		View view1_balloon = findViewById(R.id.task_tool_tutorial_1_balloon);
		View view2_balloon = findViewById(R.id.task_tool_tutorial_2_balloon);
		View view3_balloon = findViewById(R.id.task_tool_tutorial_3_balloon);
		View views[] = { view_gift, view1_btn, view1_balloon, view2_btn, view2_balloon, view3_btn, view3_balloon };
		for (View view : views) {
			view.clearAnimation();
			view.setVisibility(View.INVISIBLE);
		}
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake_y_infinite);
		switch (step) {
		case 1:
			view_gift.setVisibility(View.VISIBLE);
			view1_btn.setVisibility(View.VISIBLE);
			view1_balloon.setVisibility(View.VISIBLE);
			view1_balloon.startAnimation(anim);
			TextView numText1 = (TextView) findViewById(R.id.task_tool_tutorial_1_num);
			numText1.setText("x" + GameDataManager.getInstance().getMissiles());
			break;
		case 2:
			view_gift.setVisibility(View.VISIBLE);
			view2_btn.setVisibility(View.VISIBLE);
			view2_balloon.setVisibility(View.VISIBLE);
			view2_balloon.startAnimation(anim);
			TextView numText2 = (TextView) findViewById(R.id.task_tool_tutorial_2_num);
			numText2.setText("x" + GameDataManager.getInstance().getSpeedUps());
			// Step 2 toggles tool 0, so showing this step twice unequips it again.
			this.toggleTool(0);
			break;
		case 3:
			view_gift.setVisibility(View.VISIBLE);
			view3_btn.setVisibility(View.VISIBLE);
			view3_balloon.setVisibility(View.VISIBLE);
			view3_balloon.startAnimation(anim);
			this.toggleTool(3);
			// Once rounds is set to 2, the check in onCreate fails the next time this screen is
			// created, so the tutorial does not start again.
			GameDataManager.getInstance().rounds = 2;
			break;
		case 0:
			break;
		}
	}

	/**
	 * Packs the types in tool-index order with no gaps. For example, flags {true, false, false,
	 * true, true} first fill {1, 4, 5, 0, 0}; the zero entries are then dropped, leaving {1, 4,
	 * 5}.
	 */
	private int[] collectSelectedItemTypes() {
		int itemTypes[] = new int[equippedTools.length];
		int count = 0;
		if (equippedTools[0]) {
			itemTypes[count] = toolTypeForIndex(0);
			++count;
		}
		if (equippedTools[1]) {
			itemTypes[count] = toolTypeForIndex(1);
			++count;
		}
		if (equippedTools[2]) {
			itemTypes[count] = toolTypeForIndex(2);
			++count;
		}
		if (equippedTools[3]) {
			itemTypes[count] = toolTypeForIndex(3);
			++count;
		}
		if (equippedTools[4]) {
			itemTypes[count] = toolTypeForIndex(4);
			++count;
		}
		// Types are never 0, so any 0 left in itemTypes is an unfilled entry.
		int itemTypesBuf[] = new int[itemTypes.length];
		int offset = 0;
		for (int i = 0; i < itemTypes.length; i++) {
			if (itemTypes[i] != 0) {
				itemTypesBuf[offset] = itemTypes[i];
				++offset;
			}
		}
		int[] itemTypesBuf2 = new int[offset];
		System.arraycopy(itemTypesBuf, 0, itemTypesBuf2, 0, offset);
		for (int i = 0; i < itemTypesBuf2.length; i++)
			Logger.log("select item type: " + itemTypesBuf2[i]);
		return itemTypesBuf2;
	}

	/**
	 * All five flags are counted, including index 4, which starts equipped. With 1 slot the count
	 * is already 1, so selecting any other tool opens the slot dialog.
	 */
	private int countSelectedTools() {
		int count = 0;
		for (int i = 0; i < equippedTools.length; i++) {
			if (equippedTools[i]) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Sets GameConfig.inSubActivity before leaving for the store, the same as back does before
	 * opening the map screen.
	 */
	final void openStoreGold() {
		GameConfig.inSubActivity = true;
		Intent intent = new Intent(getApplicationContext(),
				StoreBuyGold.class);
		startActivity(intent);
	}

	private void updateTaskTexts() {
		// On a gold map the task texts and cup numbers are left as the layout sets them.
		if (GameHelper.isGoldMap(GameDataManager.getInstance().currentCarId))
			return;
		TextView task1 = ((TextView) findViewById(R.id.task1_txt));
		TextView task2 = ((TextView) findViewById(R.id.task2_txt));
		TextView task3 = ((TextView) findViewById(R.id.task3_txt));
		// Task number 1 to 3 is passed along with the current car id and lap to get each name and
		// its cup count.
		task1.setText(GameHelper.getTaskName(GameDataManager.getInstance().currentCarId, GameDataManager.getInstance().currentLap, 1));
		task2.setText(GameHelper.getTaskName(GameDataManager.getInstance().currentCarId, GameDataManager.getInstance().currentLap, 2));
		task3.setText(GameHelper.getTaskName(GameDataManager.getInstance().currentCarId, GameDataManager.getInstance().currentLap, 3));
		TextView num1 = ((TextView) findViewById(R.id.task_num_1));
		TextView num2 = ((TextView) findViewById(R.id.task_num_2));
		TextView num3 = ((TextView) findViewById(R.id.task_num_3));
		num1.setText("" + GameHelper.getTaskCups(GameDataManager.getInstance().currentCarId, GameDataManager.getInstance().currentLap, 1));
		num2.setText("" + GameHelper.getTaskCups(GameDataManager.getInstance().currentCarId, GameDataManager.getInstance().currentLap, 2));
		num3.setText("" + GameHelper.getTaskCups(GameDataManager.getInstance().currentCarId, GameDataManager.getInstance().currentLap, 3));
	}

	/**
	 * Sends one event per equipped tool, index 4 included, named by its item type.
	 */
	private void reportEquippedTools() {
		for (int i = 0; i < equippedTools.length; i++) {
			if (equippedTools[i]) {
				Map<String, String> m = ReportMapBuilder.create("分布", GameHelper.getItemName(toolTypeForIndex(i)));
				Report.tracker.onEvent(this.getApplicationContext(), "装备道具", m);
			}
		}
	}

	private void resetSelection() {
		System.arraycopy(defaultSelection, 0, equippedTools, 0,
				defaultSelection.length);
	}

	private void setToolLayout() {
		setContentView(R.layout.task_tool_selection);
	}

	/**
	 * Also makes the select-property button visible.
	 */
	private void updateSignVisibility() {
		findViewById(R.id.select_property_btn).setVisibility(View.VISIBLE);
		for (int i = 0; i < equippedTools.length - 1; i++) {
			ImageView img = ((ImageView) findViewById(selectedSignIds[i]));
			if (equippedTools[i]) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.INVISIBLE);
			}
		}
	}

	final void updatePropertyNumbers() {
		TextView missleNum = ((TextView) findViewById(R.id.missle_property_num));
		TextView mineNum = ((TextView) findViewById(R.id.mine_property_num));
		TextView shieldNum = ((TextView) findViewById(R.id.shield_property_num));
		TextView accNum = ((TextView) findViewById(R.id.acc_property_num));
		TextView bigSkillNum = ((TextView) findViewById(R.id.big_skill_property_num));
		missleNum.setText("x" + GameDataManager.getInstance().getMissiles());
		mineNum.setText("x" + GameDataManager.getInstance().getMines());
		shieldNum.setText("x" + GameDataManager.getInstance().getShields());
		accNum.setText("x" + GameDataManager.getInstance().getSpeedUps());
		bigSkillNum.setText("x" + GameDataManager.getInstance().getBigItems());
	}
	
	/**
	 * Looks for the first car record whose laps all have a best time from 1 to 3. A best time of 0
	 * or above 3 fails the lap, and a record with no laps passes. The reward for that record is
	 * granted and the method returns, so at most one cup is awarded per call.
	 */
	final void checkCompletedTasks() {
		for (int i = 0; i < GameDataManager.getInstance().records.size(); i++) {
			CarRecord record = GameDataManager.getInstance().records.get(i);
			boolean allSuccess = true;
			int j = 0; 
			for (j = 0; j < record.getLaps().size(); j++) {
				LapRecord lap = record.getLaps().get(j);
				if ((lap.getBestTime() > 3) || (lap.getBestTime() == 0)) {
					allSuccess = false;
					break;
				}
			}
			if (allSuccess && !record.getFinished()) {
				// records and GameConfig.maps are indexed in parallel. When the state is
				// missing, the cup is skipped and stays unfinished, so it is checked again on the
				// next call.
				CarState carState = GameConfig.maps.get(i);
				if (carState == null)
					continue;
				int money = carState.getGold();
				int part = carState.getFragment();
				int rocket = carState.getMissiles();
				int mine = carState.getMines();
				int shield = carState.getShields();
				int speedup = carState.getSpeedUps();
				int bigBomb = carState.getBombs();
				int trophy = carState.getTrophies();
				String message = "";
				// Only rewards above zero are listed, each starting with ", ", placed after the
				// gold amount, which is always shown.
				if (part > 0)
					message += ", Fragment" + part;
				if (rocket > 0)
					message += ", Missile*" + rocket;
				if (mine > 0)
					message += ", Mine*" + mine;
				if (shield > 0)
					message += ", Defense*" + shield;
				if (speedup > 0)
					message += ", Speedup*" + speedup;
				if (bigBomb > 0)
					message += ", Big Bomb*" + bigBomb;
				if (trophy > 0)
					message += ", Trophy*" + trophy;
				// Only the center button is shown; its listener calls checkCompletedTasks again,
				// so several finished cups are awarded one dialog at a time.
				cupDialog = new ThreeButtonDialog(this);
				cupDialog.setMessage("Congratulations on your complete cup " + (i + 1) + "， award " + money + " gold " + message + "。");
				ImageView rightBtn = (ImageView)cupDialog.findViewById(R.id.dialog_right_button);
				ImageView leftBtn = (ImageView)cupDialog.findViewById(R.id.dialog_left_button);
				ImageView centerBtn = (ImageView)cupDialog.findViewById(R.id.dialog_center_button);
				rightBtn.setVisibility(View.INVISIBLE);
				leftBtn.setVisibility(View.INVISIBLE);
				centerBtn.setVisibility(View.VISIBLE);
				cupDialog.setButtonClickListener(ButtonPosition.CENTER, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cupDialog.dismiss();
						checkCompletedTasks();
						GameHelper.updateStatusBar(TasksAndTools.this);
					}
				});
				cupDialog.show();
				// The rewards are applied right after show, not on dismiss, so they count even if
				// the dialog is closed another way.
				PlayerData gdm = GameDataManager.getInstance();
				gdm.setCoins(gdm.getCoins() + money);
				if (part > 0)
					gdm.setPartUnlocked(part - 1, true);
				gdm.setMissiles(gdm.getMissiles() + rocket);
				gdm.setMines(gdm.getMines() + mine);
				gdm.setShields(gdm.getShields() + shield);
				gdm.setSpeedUps(gdm.getSpeedUps() + speedup);
				gdm.setBigItems(gdm.getBigItems() + bigBomb);
				gdm.setCups(gdm.getCups() + trophy);
				// Marking the record finished before saving stops the same cup from being awarded
				// on later calls.
				GameDataManager.getInstance().records.get(i).setFinished(true);
				GameConfig.save(this);
				return;
			}
		}
		return;
	}

	protected void confirmSelection() {
		if (startCircleShown) {
			startCircleShown = false;
			ImageView ivCircle = (ImageView) findViewById(R.id.task_start_circle);
			ivCircle.setVisibility(View.INVISIBLE);
			ivCircle.clearAnimation();
		}
		// pendingCost is folded into coins and the data is saved before enterGame closes this
		// screen.
		GameDataManager.getInstance().setCoins(
				GameDataManager.getInstance().getCoins() + pendingCost);
		Report.order.buy("解除装备冷却", 1, -cooldownCost);
		pendingCost = 0;
		GameConfig.save(this);
		enterGame();
	}

	@SuppressWarnings("deprecation")
	public void toggleTool(int index) {
		boolean flag = true;
		if (index < 0) {
			return;
		}
		int slotCost = 0;
		// Full means the equipped count, index 4 included, is at least the slot count and the
		// tapped tool is not yet equipped.
		if ((countSelectedTools() >= GameDataManager.getInstance().getLives()) && !equippedTools[index]) {
			if (GameDataManager.getInstance().getLives() == 1)
				slotCost = 10;
			else if (GameDataManager.getInstance().getLives() == 2)
				slotCost = 20;
			else if (GameDataManager.getInstance().getLives() == 3)
				slotCost = 30;
			else if (GameDataManager.getInstance().getLives() == 4)
				slotCost = 50;		
			// slotCost times 10000 gives the same prices that showAddSlotDialog charges for 1 to 4
			// slots, e.g. 20 becomes 200000.
			showAddSlotDialog("The Equipment slot is full，Do you want add new slot by using " + slotCost * 10000 + " gold ");
			return;
		} else if (!equippedTools[index] && (GameDataManager.getInstance().getCoins() + pendingCost) < 0) {
			showBuyGoldDialog("冷却时间还没到, 要耗费金币, 金币不足, 是否到商城购买?");
			return;
		} else {
			// flag becomes the opposite of the current state, so each call flips the tool and
			// redraws its sign.
			if (equippedTools[index])
				flag = false;
			equippedTools[index] = flag;
			View view = findViewById(selectedSignIds[index]);
			if (equippedTools[index])
				view.setVisibility(View.VISIBLE);
			else
				view.setVisibility(View.INVISIBLE);
		}
	}

	public void back(View v) {
		GameConfig.inSubActivity = true;
		// Subtracts cooldownCost minus pendingCost. For example, with cooldownCost 0 and
		// pendingCost 500, coins rise by 500, matching what confirmSelection would add.
		GameDataManager.getInstance().setCoins(
				GameDataManager.getInstance().getCoins() - (cooldownCost - pendingCost));
		pendingCost = 0;
		openSelectMap();
		this.finish();
	}

	public void dummy(View v) {
	}

	/**
	 * 装备道具, 此函数用于响应点击道具按钮.
	 * @param imageItem
	 *            点击的图标.
	 */
	public void equipItem(View imageItem) {
		// 获取索引.
		int toolIndex;
		// A missing or non-numeric tag makes parseInt throw NumberFormatException, so the tap is
		// ignored.
		try {
			toolIndex = Integer.parseInt((String) imageItem.getTag());
		} catch (NumberFormatException e) {
			return;
		}
		// 选择该索引道具.
		toggleTool(toolIndex);
	}

	public void next(View v) {
		boolean noSelectedTool = false;
		// Only indices 0 to 3 are checked, so index 4 alone counts as carrying nothing.
		// noSelectedTool stays true only when all four are off.
		for (int i = 0; i < equippedTools.length - 1; i++) {
			if (equippedTools[i]) {
				noSelectedTool = false;
				break;
			}
			noSelectedTool = true;
		}
		if (noSelectedTool) {
			noItemDialog = new ThreeButtonDialog(this);
			// Only the right button confirms, and it starts the game before closing this dialog.
			noItemDialog.setButtonClickListener(ButtonPosition.RIGHT,
					new View.OnClickListener() {
						public void onClick(View v) {
							confirmSelection();
							noItemDialog.dismiss();
						}
					});
			noItemDialog.setMessage("Not carrying any items， Continue ?");
			noItemDialog.show();
		} else {
			confirmSelection();
		}
	}

	@Override
	public void onBackPressed() {
		// While the tutorial start circle is shown, the back key does nothing.
		if (!startCircleShown) {
			this.back(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Worked out before any view setup, because the tutorial branch at the end depends on it.
		startCircleShown = GameDataManager.getInstance().rounds <= 0;
		// The layout must be set before any findViewById call below.
		setToolLayout();
		placeholderSetup();
		// The selection must be reset before updateSignVisibility draws it.
		resetSelection();
		updateSignVisibility();
		GameHelper.updateStatusBar(this);
		updatePropertyNumbers();
		updateTaskTexts();
		startNextButtonAnimation();
		GameHelper.loadGarageAssets(this);
		newPlayerGift.refreshGiftButtons();
		CarSpecialAttributeSystem.resetCarState();
		if (startCircleShown) {
			disableTaskButtons();
			showTutorialStep(1);
		} else {
			showTutorialStep(0);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so rewards earned elsewhere are granted when the player comes back
		// to this screen.
		checkCompletedTasks();
		updatePropertyNumbers();
		GameHelper.updateStatusBar(this);
		startNextButtonAnimation();
		newPlayerGift.refreshGiftButtons();
		View nextBtn = findViewById(R.id.next);
		// The background is set again before it is started, so an AnimationDrawable runs from a
		// fresh resource.
		nextBtn.setBackgroundResource(R.drawable.next_button);
		if (nextBtn.getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable)nextBtn.getBackground()).start();
		}
		CarSpecialAttributeSystem.resetCarState();
	}

	public void showNewPlayerGuide(View v) {
		int index;
		try {
			// The tag holds the tutorial step; a missing or non-numeric tag is ignored.
			index = Integer.parseInt((String) v.getTag());
		} catch (NumberFormatException e) {
			return;
		}
		showTutorialStep(index);
	}

	public void store(View v) {
		Intent intent = new Intent(getApplicationContext(), StoreBuyGold.class);
		// The tag is parsed without a catch. A value of 1 or 0 sets the pending store page, and
		// any other value leaves it as it was.
		int storeIndex = Integer.parseInt((String) v.getTag());
		startActivity(intent);
		if (storeIndex == 1)
			StoreBuyGold.setPendingPage(1);
		else if (storeIndex == 0) {
			StoreBuyGold.setPendingPage(0);
		}
	}
}
