/*
 * Runs the map selection screen, where the player picks a map (level) and one of up to three race
 * slots on it. onCreate reads the saved level and slot from GameDataManager. playEntryAnimations
 * then redraws the level bar, the slots of GameConfig.maps[currentLevel - 1] and the level info,
 * and its animations end in selectDefaultSlot. The arrows and the map-change listener call
 * changeLevel, which moves currentLevel and redraws. handleUnlock compares cups with the map
 * requirement to show the lock or the next button, and next() saves the choice before starting a
 * race or opening TasksAndTools. checkFinishedRaces grants the reward of one newly finished race
 * per dialog, chaining until none remain.
 */
package com.telmevex.car.view2d.selectmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pokegame.moto.R;
import com.telmevex.car.main.BaseGameActivity;
import com.telmevex.car.main.NewPlayerGift;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.prefs.ClientConstants;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.view2d.dialog.ButtonDialog.ButtonPosition;
import com.telmevex.car.view2d.dialog.ThreeButtonDialog;
import com.telmevex.car.view2d.game.ItemTier;
import com.telmevex.car.view2d.init2d.CarRecord;
import com.telmevex.car.view2d.init2d.CarState;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.init2d.GridLayout;
import com.telmevex.car.view2d.init2d.LapRecord;
import com.telmevex.car.view2d.selectcar.SelectCar;
import com.telmevex.car.view2d.skill.TasksAndTools;
import com.telmevex.car.view2d.store.StoreBuyGold;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.car.view2d.util.StoreLauncher;
import com.telmevex.gui.customview.ScreenScale;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.report.Report;

import java.util.List;

public class SelectMap extends BaseGameActivity {
	/**
	 * Changed only by changeLevel, which first copies the old value into lastPosition so
	 * updateSlotBackgrounds can restore that bar cell.
	 */
	int currentLevel;
	/**
	 * Set by selectSlot from slotLevels, but selectDefaultSlot treats it as a screen position from
	 * 1 to slotCount. next() saves it as currentLap.
	 */
	private int selectedSlot;
	/**
	 * Zero means no slot is highlighted. resetSelectedSlot relies on this to skip restoring a
	 * background.
	 */
	private int selectedSlotType;
	/**
	 * Both arrays have three entries, filled in stage order by loadSlots. Entries past slotCount
	 * keep values from the previously shown map.
	 */
	private int[] slotTypes;
	private int[] slotLevels;
	/**
	 * The three images take the clicks. The matching *Area views are positioned, shown, hidden and
	 * animated.
	 */
	private View leftImage;
	private View centerImage;
	private View rightImage;
	private View leftImageArea;
	private View centerImageArea;
	private View rightImageArea;
	/**
	 * Image of the chosen slot, or null when none is chosen. getSlotView maps it to its area.
	 */
	private View selectedView;
	/**
	 * Cleared at the start of loadSlots and set by showSlot, so afterwards they mark which columns
	 * the current map uses.
	 */
	private boolean leftHasSlot;
	private boolean centerHasSlot;
	private boolean rightHasSlot;
	private int lastPosition;
	/**
	 * Each dialog is kept in a field so a second copy is not opened while one is still showing.
	 */
	ThreeButtonDialog rewardDialog;
	ThreeButtonDialog cupDialog;
	ThreeButtonDialog diamondDialog;
	private Dialog pendingDialog;
	/**
	 * Set in onCreate and read in onResume to decide whether to look for finished races.
	 */
	private boolean rewardPending;
	/**
	 * Started in initFields. Every path that leaves the screen calls destroy on it before
	 * finishing.
	 */
	private MapController mapController;
	/**
	 * Number of stages on the current map, set by loadSlots. A value of 1 makes the center image
	 * use array index 0.
	 */
	private int slotCount;
	/**
	 * Holds one child per map, indexed by level - 1.
	 */
	private LinearLayout levelBar;
	
	private NewPlayerGift newPlayerGift = new NewPlayerGift(this, 0);
	
	/**
	 * When the map is not unlocked, shows the lock directly. Otherwise handleUnlock re-checks the
	 * cup count, and it can still show the lock if cups are short.
	 */
	private void refreshLock() {
		if (GameHelper.isNotUnlocked(currentLevel)) {
			findViewById(R.id.map_lock).setVisibility(View.VISIBLE);
		} else {
			handleUnlock();
		}
	}
	
	/**
	 * Empty. refreshViews calls it between loadSlots and refreshState.
	 */
	private void clearTemp() {
	}
	
	/**
	 * Order matters. initGameData loads GameConfig, whose maps initArrows and loadSlots read.
	 * initFields finds the views that bindSlotClicks uses. initArrows assigns levelBar, which
	 * playEntryAnimations needs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the first onResume check for finished races.
		rewardPending = true;
		setContentView(R.layout.select_map);
		initLockClick();
		initGameData();
		initFields();
		bindSlotClicks();
		initArrows();
		playEntryAnimations();
		
		refreshState();
		GameHelper.loadGarageAssets(this);
		newPlayerGift.refreshGiftButtons();
	}
	
	/**
	 * Both the map area and the lock overlay forward map changes to changeLevel, so the player can
	 * switch maps whether or not the current one is locked. changeLevel treats 1 as next, 0 as
	 * previous and ignores other values.
	 */
	private void initLockClick() {
		OnMapChangeListener listener = new OnMapChangeListener() {
			
			@Override
			public void onMapChanged(int position) {
				changeLevel(position);
			}
		};
		((MyRelativeLayout) findViewById(R.id.map_center)).setOnMapChangeListener(listener);
		((MyRelativeLayout) findViewById(R.id.map_lock)).setOnMapChangeListener(listener);
	}
	
	private void initGameData() {
		// The config must be loaded before initSlots and before anything reads GameConfig.maps.
		GameConfig.loadConfig(getApplicationContext());
		GameHelper.initSlots();
	}
	
	private void initArrows() {
		findViewById(R.id.map_arrow_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0 means previous map.
				changeLevel(0);
			}
		});

		findViewById(R.id.map_arrow_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1 means next map.
				changeLevel(1);
			}
		});
		// Levels run from 1 to maps.size(); the arrow pointing past either end is hidden.
		if (currentLevel >= GameConfig.maps.size()) {
			findViewById(R.id.map_arrow_right).setVisibility(View.INVISIBLE);
		} else if (currentLevel <= 1) {
			findViewById(R.id.map_arrow_left).setVisibility(View.INVISIBLE);
		}
		levelBar = (LinearLayout) findViewById(R.id.map_bar);
	}
	
	/**
	 * Maps the three images to the screen positions 1, 2 and 3 that selectSlotIndex expects.
	 */
	private void bindSlotClicks() {
		leftImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectSlotIndex(1);
			}
		});
		
		centerImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectSlotIndex(2);
			}
		});
		
		rightImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectSlotIndex(3);
				
			}
		});
	}
	
	private void initFields() {
		// currentLevel is 1-based. maps, the levelBar children and the title and description
		// arrays are indexed with currentLevel - 1.
		currentLevel = GameDataManager.getInstance().currentCarId;
		selectedSlot = GameDataManager.getInstance().currentLap;
		// Starting equal to currentLevel makes the first updateSlotBackgrounds reset and then
		// highlight the same bar cell.
		lastPosition = currentLevel;
		slotTypes = new int[3];
		slotLevels = new int[3];
		leftImage = findViewById(R.id.map_left_img);
		centerImage = findViewById(R.id.map_center_img);
		rightImage = findViewById(R.id.map_right_img);
		leftImageArea = findViewById(R.id.map_left_img_area);
		centerImageArea = findViewById(R.id.map_center_img_area);
		rightImageArea = findViewById(R.id.map_right_img_area);
		
		mapController = new MapController(this);
		// Started here, once per activity, after the views it may need are found.
		mapController.start();
	}
	
	private void buyMap() {
		purchaseMap();
	}
	
	/**
	 * Example: with lastPosition 2 and currentLevel 3, bar child 1 is drawn as down and child 2 as
	 * up. The highlight is applied second, so when both values are equal the cell still ends
	 * highlighted.
	 */
	private void updateSlotBackgrounds() {
		levelBar.getChildAt(lastPosition - 1).setBackgroundResource(
				R.drawable.select_car_top_down);
		levelBar.getChildAt(currentLevel - 1).setBackgroundResource(R.drawable.select_car_top_up);
	}
	
	/**
	 * Returns null for null or any other view. animateSlotSelection then finds no previous area to
	 * animate.
	 */
	private View getSlotView(View image) {
		if (image == leftImage) {
			return leftImageArea;
		} else if (image == centerImage) {
			return centerImageArea;
		} else if (image == rightImage) {
			return rightImageArea;
		}
		return null;
	}
	
	/**
	 * Stage i fills slotTypes[i] and slotLevels[i], so a map with more than three stages overflows
	 * the arrays. Areas no stage uses are hidden and their animations cleared, so a slot shown on
	 * the previous map does not linger.
	 */
	private void loadSlots() {
		leftHasSlot = false;
		centerHasSlot = false;
		rightHasSlot = false;

		CarState carState = GameConfig.maps.get(currentLevel - 1);
		List<GridLayout> slots = carState.getStages();
		slotCount = slots.size();
		for (int i = 0; i < slotCount; i++) {
			int pos = slots.get(i).getPosition();
			int type = slots.get(i).getType();
			int level = slots.get(i).getNumber();

			slotTypes[i] = type;
			slotLevels[i] = level;
			showSlot(pos, type, level);
		}

		if (!leftHasSlot) {
			leftImageArea.clearAnimation();
			leftImageArea.setVisibility(View.INVISIBLE);
		}
		if (!centerHasSlot) {
			centerImageArea.clearAnimation();
			centerImageArea.setVisibility(View.INVISIBLE);
		}
		if (!rightHasSlot) {
			rightImageArea.clearAnimation();
			rightImageArea.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The position code picks the column by its tens digit (1 left, 2 center, 3 right) and a top
	 * offset by its units digit. Left uses 11 for 20 dp and 12 for 80 dp, center uses 21, 22 and
	 * 23 for 20, 50 and 80 dp, and right uses 31 and 32 for 50 and 80 dp. Example: 22 puts the
	 * center slot 50 dp down. Any other code throws. Two stages in one column reuse the same
	 * views, so the later one wins.
	 */
	private void showSlot(int pos, int type, int level) {
		int topPadding;
		View view;
		View areaView;
		switch (pos) {
		case 11:
			topPadding = dpToPx(20);
			view = leftImage;
			areaView = leftImageArea;
			leftHasSlot = true;
			Log.i("map", "this is view=" + view);
			break;
			
		case 12:
			topPadding = dpToPx(80);
			view = leftImage;
			areaView = leftImageArea;
			leftHasSlot = true;
			Log.i("map", "this is view=" + view);
			break;
			
			
		case 21:
			topPadding = dpToPx(20);
			view = centerImage;
			areaView = centerImageArea;
			centerHasSlot = true;
			Log.i("map", "this is view=" + view);
			break;
			
		case 22:
			topPadding = dpToPx(50);
			view = centerImage;
			areaView = centerImageArea;
			centerHasSlot = true;
			Log.i("map", "this is view=" + view);
			break;
			
		case 23:
			topPadding = dpToPx(80);
			view = centerImage;
			areaView = centerImageArea;
			centerHasSlot = true;
			Log.i("map", "this is view=" + view);
			break;
			
		case 31:
			topPadding = dpToPx(50);
			view = rightImage;
			areaView = rightImageArea;
			rightHasSlot = true;
			Log.i("map", "this is view=" + view);
			break;
			
		case 32:
			topPadding = dpToPx(80);
			view = rightImage;
			areaView = rightImageArea;
			rightHasSlot = true;
			Log.i("map", "this is view=" + view);
			break;
			
		default:
			throw new RuntimeException("this is error pos =" + pos);
		}
		// Converted from dp to pixels, then scaled vertically for the screen.
		topPadding = ScreenScale.scaleVerticalPx(this, topPadding);
		placeSlot(view, areaView, topPadding, type, level);
	}
	
	/**
	 * i is the array index, not the screen position. The slot's level and type become the
	 * selection.
	 */
	private void selectSlot(View target, int i) {
		selectedSlot = slotLevels[i];
		selectedSlotType = slotTypes[i];
		selectedView = target;
	}
	
	/**
	 * Does nothing on gold maps. Among visible areas, the new one plays the selected animation and
	 * the previously chosen one plays the deselected animation. When both are the same area, only
	 * the selected animation runs.
	 */
	private void animateSlotSelection(View view, View lastView) {
		if (GameHelper.isGoldMap(currentLevel)) {
			return;
		}

		View[] views = { leftImageArea, centerImageArea, rightImageArea };
		for (int i = 0; i < views.length; i++) {
			if (views[i] != null && views[i].getVisibility() == View.VISIBLE) {

				if (views[i] == view) {
					Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.map_selected);
					views[i].startAnimation(scaleAnim);
				} else {
					if (views[i] == lastView) {
						Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.map_deselected);
						views[i].startAnimation(scaleAnim);
					}
				}
			}
		}
	}
	
	/**
	 * Replaces the area's layout params with wrap-content ones whose top margin is the offset.
	 * setAnimation only attaches map_one, it does not start it. On gold maps this shows the gold
	 * timer and hides the center cup for every placed slot. Otherwise it hides the gold layout and
	 * fills this area's cup counts.
	 */
	private void placeSlot(View view, View areaView, int topPadding, int type, int level) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, topPadding, 0, 0);
		areaView.setLayoutParams(params);
		view.setBackgroundResource(getSlotBackground(type));
		areaView.setVisibility(View.VISIBLE);
		areaView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.map_one));
		
		if (GameHelper.isGoldMap(currentLevel)) {
			showGoldTimer();
			hideCenterCup();
		} else {
			findViewById(R.id.map_gold_layout).setVisibility(View.GONE);
			showSlotCupCounts(areaView, level);
		}
	}
	
	/**
	 * The controller is destroyed and the screen finished before the race launches, matching the
	 * other exit paths.
	 */
	private void startGame(GameData data) {
		mapController.destroy();
		finish();
		GameLauncher.launchGame(this, data);
	}
	
	/**
	 * check and show dialog for confirmation, or display message
	 */
	private void checkTicketPurchase() {
		// Compares crystals with the price GameHelper returns for 6.
		if (GameDataManager.getInstance().getCrystals() >= GameHelper.getCrystalPrice(6)) {
			showTicketDialog();
		} else {
			StoreLauncher.showDiamondInsufficientDialog(this);
		}
	}
	
	/**
	 * The area must be one of the three slot areas. The cup counts are looked up from the current
	 * level and the slot's level number passed as position. Counts show green when self equals
	 * total, otherwise white.
	 */
	private void showSlotCupCounts(View slot, int position) {
		View cupView;
		TextView selfText = null;
		TextView totalText = null;
		TextView slashText = null;
		if (slot == leftImageArea) {
			cupView = findViewById(R.id.left_model_cup);
			selfText = (TextView) findViewById(R.id.left_model_cup_self);
			totalText = (TextView) findViewById(R.id.left_model_cup_total);
			slashText = (TextView) findViewById(R.id.left_model_cup_slash);
		} else if (slot == centerImageArea) {
			cupView = findViewById(R.id.center_model_cup);
			selfText = (TextView) findViewById(R.id.center_model_cup_self);
			totalText = (TextView) findViewById(R.id.center_model_cup_total);
			slashText = (TextView) findViewById(R.id.center_model_cup_slash);
		} else if (slot == rightImageArea) {
			cupView = findViewById(R.id.right_model_cup);
			selfText = (TextView) findViewById(R.id.right_model_cup_self);
			totalText = (TextView) findViewById(R.id.right_model_cup_total);
			slashText = (TextView) findViewById(R.id.right_model_cup_slash);
		} else {
			cupView = null;
		}
		cupView.setVisibility(View.VISIBLE);

		int self = GameHelper.sumSlotValues(currentLevel, position);
		selfText.setText(self + "");
		Log.i("msg", "this is getTotalPrizeCupInTheMap ==" + GameHelper.sumPartValues(currentLevel,
				position));
		int total = GameHelper.sumPartValues(currentLevel, position);
		totalText.setText(total + "");
		if (self == total) {
			selfText.setTextColor(0xff49f713);
			totalText.setTextColor(0xff49f713);
			slashText.setTextColor(0xff49f713);
		} else {
			selfText.setTextColor(0xffffffff);
			totalText.setTextColor(0xffffffff);
			slashText.setTextColor(0xffffffff);
		}
	}
	
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel for positive values. Example:
	 * density 1.5 and 20 dp gives 30.5, which becomes 30.
	 */
	private int dpToPx(int dp) {
		return (int) (ClientConstants.screenDensity * dp + 0.5f);
	}
	
	/**
	 * Reports the start, then requests payment 402. Only the success callback is handled, which
	 * reports completion, calls onMapPurchased and reports a currency reward of 1.5E6, the same
	 * amount onMapPurchased adds as coins.
	 */
	private void purchaseMap() {
		Report.missions.startLevel("购买地图");
		PayManager.getInstance().pay2(402, new PayResult() {
			
			@Override
			public void onSuccess() {
				Report.missions.completeLevel("购买地图");
				onMapPurchased();
				Report.currency.reward(1.5E6, "购买地图赠送");
			}
		});
	}
	
	/**
	 * Restores the image of the previously chosen slot to its type's background and clears the
	 * selection. It does nothing when the type is already 0.
	 */
	private void resetSelectedSlot() {
		if (selectedSlotType != 0) {
			selectedView.setBackgroundResource(getSlotBackground(selectedSlotType));
			selectedSlotType = 0;
			selectedView = null;
		}
	}
	
	private void clearSelection() {
		resetSelectedSlot();
	}
	
	/**
	 * position is the 1-based slot number. Tiers are built lazily on first use. The hint is hidden
	 * when the slot has no item or the player has fewer cups than the map requires. Otherwise the
	 * item id is looked up in the table below, the first match wins, and an id with no match hides
	 * the hint.
	 */
	private void updateFragmentHint(int position) {
		if (ItemTier.tiers == null) {
			ItemTier.initTiers();
		}
		int itemId = ItemTier.findTierId(currentLevel, position);

		if (itemId == 0 || GameDataManager.getInstance().getCups() < GameHelper.getMapRequirement(currentLevel)) {
			findViewById(R.id.select_map_fragment_hint_layout).setVisibility(View.INVISIBLE);
			return;
		}
		int[][] array = {
				{ 309, R.drawable.fragment_1 }, 
				{ 310, R.drawable.fragment_2 }, 
				{ 311, R.drawable.fragment_3 },
				{ 312, R.drawable.fragment_4 }, 
				{ 313, R.drawable.fragment_5 }, 
				{ 314, R.drawable.fragment_6 },
				{ 315, R.drawable.fragment_7 }, 
				{ 316, R.drawable.fragment_8 }, 
				{ 317, R.drawable.fragment_9 }, 
				{ 318, R.drawable.fragment_10 },
				{ 319, R.drawable.fragment_11 }, 
				{ 320, R.drawable.fragment_12 } 
				};

		int imageId = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i][0] == itemId) {
				imageId = array[i][1];
				break;
			}
		}

		if (imageId > 0) {
			findViewById(R.id.select_map_fragment_hint_layout).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.select_map_fragment_hint_img)).setImageResource(imageId);
		} else {
			findViewById(R.id.select_map_fragment_hint_layout).setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Types 1 to 3 each have their own drawable, and 4 and 5 share one. Any other type throws, so
	 * a stage type outside 1 to 5 stops loadSlots.
	 */
	private int getSlotBackground(int type) {
		int backgroundResId;
		switch (type) {
		case 1:
			backgroundResId = R.drawable.model_1;
			break;
		case 2:
			backgroundResId = R.drawable.model_2;
			break;
		case 3:
			backgroundResId = R.drawable.model_3;
			break;
		case 4:
		case 5:
			backgroundResId = R.drawable.model_5_ed;
			break;

		default:
			throw new RuntimeException("this is error type=" + type);
		}
		return backgroundResId;
	}
	
	/**
	 * Sets the sub-activity flag before starting TasksAndTools, then finishes this screen.
	 */
	private void goToTasks() {
		mapController.destroy();
		GameConfig.inSubActivity = true;
		startActivity(new Intent(getApplicationContext(), TasksAndTools.class));
		finish();
	}
	
	/**
	 * Hides the lock and its shade and shows the next button.
	 */
	private void unlockNext() {
		findViewById(R.id.map_lock).setVisibility(View.GONE);
		findViewById(R.id.map_yinying).setVisibility(View.GONE);
		findViewById(R.id.next).setVisibility(View.VISIBLE);
	}
	
	/**
	 * With one stage the center position 2 is chosen, and selectSlotIndex maps it to array index
	 * 0. With two or three stages, a selectedSlot outside 1 to slotCount falls back to 1. Example:
	 * slotCount 2 and selectedSlot 3 gives 1. Any other slotCount passes selectedSlot through
	 * unchanged.
	 */
	final void selectDefaultSlot() {
		if (slotCount == 1) {
			selectedSlot = 2;
		} else if (slotCount == 2) {
			if (selectedSlot < 1 || selectedSlot > slotCount) {
				selectedSlot = 1;
			}
		} else if (slotCount == 3) {
			if (selectedSlot < 1 || selectedSlot > slotCount) {
				selectedSlot = 1;
			}
		}

		selectSlotIndex(selectedSlot);
	}
	
	private void hideCenterCup() {
		findViewById(R.id.center_model_cup).setVisibility(View.GONE);
	}
	
	/**
	 * check finished map and show rewards
	 */
	final void checkFinishedRaces() {
		// Records and maps share indexes: record i belongs to race i + 1. A race counts as
		// finished when every lap's best time is between 1 and 3, and a record with no laps counts
		// as finished.
		for (int i = 0; i < GameDataManager.getInstance().records.size(); i++) {
			CarRecord record = GameDataManager.getInstance().records.get(i);
			boolean finished = true;
			for (int j = 0; j < record.getLaps().size(); j++) {
				LapRecord lap = record.getLaps().get(j);
				int bestTime = lap.getBestTime();
				// Example: lap best times of 2 and 3 keep finished true, while a time of 0 or 4
				// clears it.
				if (bestTime > 3 || bestTime == 0) {
					finished = false;
					break;
				}
			}

			if (finished && !record.getFinished()) {
				CarState state = GameConfig.maps.get(i);
				if (state == null) {
					// Such a record is not marked finished, so it is checked again on the next
					// call.
					continue;
				}
				int coins = state.getGold();
				int itemId = state.getFragment();
				int missiles = state.getMissiles();
				int mines = state.getMines();
				int shields = state.getShields();
				int speedUps = state.getSpeedUps();
				int bigBombs = state.getBombs();
				int fuelTanks = state.getFuel();
				int trophies = state.getTrophies();

				// Each positive count adds ", name * n" to the message, and gold is always listed.
				String rewardInfo = "";
				if (itemId > 0) {
					rewardInfo += ", fragment * " + itemId;
				}
				if (missiles > 0) {
					rewardInfo += ", missile * " + missiles;
				}
				if (mines > 0) {
					rewardInfo += ", mine * " + mines;
				}
				if (shields > 0) {
					rewardInfo += ", defense * " + shields;
				}
				if (speedUps > 0) {
					rewardInfo += ", speed up * " + speedUps;
				}
				if (bigBombs > 0) {
					rewardInfo += ", big bomb * " + bigBombs;
				}
				if (fuelTanks > 0) {
					rewardInfo += ", fuel tank * " + fuelTanks;
				}
				if (trophies > 0) {
					rewardInfo += ", trophy * " + trophies;
				}

				rewardDialog = new ThreeButtonDialog(this);
				rewardDialog.setMessage("Congratulations ! you finished race " + (i + 1)
						+ ", Rewards " + coins + " gold " + rewardInfo + ".");

				// Only the center button stays visible. Its click dismisses the dialog and calls
				// this method again to show the next pending reward.
				ImageView btn_right = (ImageView) rewardDialog.findViewById(R.id.dialog_right_button);
				ImageView btn_left = (ImageView) rewardDialog.findViewById(R.id.dialog_left_button);
				ImageView btn_center = (ImageView) rewardDialog.findViewById(R.id.dialog_center_button);
				btn_left.setVisibility(View.INVISIBLE);
				btn_right.setVisibility(View.INVISIBLE);
				btn_center.setVisibility(View.VISIBLE);

				rewardDialog.setButtonClickListener(ButtonPosition.CENTER, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						rewardDialog.dismiss();
						checkFinishedRaces();
						GameHelper.updateStatusBar(SelectMap.this);
					}
				});
				rewardDialog.show();

				// Rewards are granted and saved as soon as the dialog is shown, not when it is
				// dismissed.
				PlayerData pd = GameDataManager.getInstance();

				pd.setCoins(pd.getCoins() + coins);
				if (itemId > 0) {
					// The item id is 1-based here, so it is converted to the 0-based part index.
					pd.setPartUnlocked(itemId - 1, true);
				}
				pd.setMissiles(pd.getMissiles() + missiles);
				pd.setMines(pd.getMines() + mines);
				pd.setShields(pd.getShields() + shields);
				pd.setSpeedUps(pd.getSpeedUps() + speedUps);
				pd.setBigItems(pd.getBigItems() + bigBombs);
				pd.setLevel(pd.getLevel() + fuelTanks);
				pd.setCups(pd.getCups() + trophies);
				// Marking the record finished before saving keeps the same reward from being
				// granted on a later call.
				record.setFinished(true);
				GameConfig.save(this);
				// only 1 could be rewarded at a time
				return;

			}
		}
	}
	
	/**
	 * Re-initialises slots, adds 1,500,000 coins, grants item 2 if it cannot already be used, and
	 * saves. handleUnlock is posted to the decor view, so it runs on the UI thread after the
	 * current work finishes.
	 */
	final void onMapPurchased() {
		GameHelper.initSlots();
		GameDataManager.getInstance().setCoins(GameDataManager.getInstance().getCoins() + 1500000);

		if (!GameHelper.canUse(2)) {
			GameHelper.addGrantedItem(2);
		}

		GameConfig.save(getApplicationContext());
		getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				handleUnlock();
			}
		});
	}
	
	private void tryBuyTicket() {
		// pendingDialog being absent or hidden is the only condition for starting the ticket
		// check.
		if (pendingDialog == null || !pendingDialog.isShowing()) {
			checkTicketPurchase();
		}
	}
	
	/**
	 * Redraws the bar, the slots and the level info. On gold maps it stops there with no animation
	 * and no default selection. Otherwise each visible area gets a fly-in on its backing view and
	 * a rotate-in on itself. Only the last started fly-in (right if visible, else center, else
	 * left) gets the listener whose end calls selectDefaultSlot. With no visible area, nothing is
	 * selected here.
	 */
	final void playEntryAnimations() {
		updateSlotBackgrounds();
		refreshViews();
		setLevelInfo();

		if (GameHelper.isGoldMap(currentLevel)) {
			return;
		}

		Animation.AnimationListener animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				selectDefaultSlot();
			}
		};

		Animation moveAnim = null;
		Animation zoomAnimSet = null;
		if (leftImageArea.getVisibility() == View.VISIBLE) {
			View moveImage = findViewById(R.id.map_center_left);
			moveAnim = AnimationUtils.loadAnimation(this, R.anim.fly_in_from_left);
			moveImage.startAnimation(moveAnim);
			zoomAnimSet = AnimationUtils.loadAnimation(this,
					R.anim.rotate_in_from_left);
			leftImageArea.startAnimation(zoomAnimSet);
		}

		if (centerImageArea.getVisibility() == View.VISIBLE) {
			View moveImage = findViewById(R.id.map_center_center);
			moveAnim = AnimationUtils.loadAnimation(this, R.anim.fly_in_from_bottom);
			moveImage.startAnimation(moveAnim);
			zoomAnimSet = AnimationUtils.loadAnimation(this,
					R.anim.rotate_in_from_bottom);
			centerImageArea.startAnimation(zoomAnimSet);
		}

		if (rightImageArea.getVisibility() == View.VISIBLE) {
			View moveImage = findViewById(R.id.map_center_right);
			moveAnim = AnimationUtils.loadAnimation(this, R.anim.fly_in_from_right);
			moveImage.startAnimation(moveAnim);
			zoomAnimSet = AnimationUtils.loadAnimation(this,
					R.anim.rotate_in_from_right);
			rightImageArea.startAnimation(zoomAnimSet);
		}
		if (moveAnim != null) {
			// Attached after startAnimation, which still works because the animation runs on later
			// frames.
			moveAnim.setAnimationListener(animationListener);
		}
	}
	
	/**
	 * The confirm button resets the value for the current level and slot 1 to 0, which
	 * showGoldTimer reads as raceable. It then deducts 18 crystals, saves, redraws and launches a
	 * single race with data enabled.
	 */
	private void showTicketDialog() {
		if (diamondDialog == null || !diamondDialog.isShowing()) {
			diamondDialog = new ThreeButtonDialog(this);
			diamondDialog.setButtonClickListener(ButtonPosition.RIGHT, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PlayerData pd = GameDataManager.getInstance();
					GameHelper.setLevelValue(currentLevel, 1, 0L);
					pd.setCrystals(pd.getCrystals() - 18);
					Toast.makeText(SelectMap.this, "Successful purchase", Toast.LENGTH_SHORT)
							.show();
					GameConfig.save(SelectMap.this);
					GameHelper.updateStatusBar(SelectMap.this);
					playEntryAnimations();
					GameData data = GameData.create(RaceMode.SINGLE);
					data.setEnabled(true);
					startGame(data);
					diamondDialog.dismiss();
				}
			});
			diamondDialog.setMessage("Need " + GameHelper.getCrystalPrice(6) + " diamonds to buy goldrace ticket, confirm?");
			ImageView image = (ImageView) diamondDialog.findViewById(R.id.dialog_right_button);
			image.setImageResource(R.drawable.buy_btn);
			diamondDialog.show();
		}
	}
	
	/**
	 * The confirm button adds 10 cups and deducts 68 crystals, then saves and redraws, so the lock
	 * state is re-evaluated with the new cup count.
	 */
	private void showCupDialog() {
		if (cupDialog == null || !cupDialog.isShowing()) {
			cupDialog = new ThreeButtonDialog(this);
			cupDialog.setButtonClickListener(ButtonPosition.RIGHT, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PlayerData pd = GameDataManager.getInstance();
					pd.setCups(pd.getCups() + 10);
					pd.setCrystals(pd.getCrystals() - 68);
					Toast.makeText(SelectMap.this, "购买成功！", Toast.LENGTH_SHORT).show();
					GameConfig.save(SelectMap.this);
					GameHelper.updateStatusBar(SelectMap.this);
					playEntryAnimations();
					cupDialog.dismiss();
				}
			});
			cupDialog.setMessage("购买10个奖杯需要68钻石，是否购买？");
			ImageView image = (ImageView) cupDialog.findViewById(R.id.dialog_right_button);
			image.setImageResource(R.drawable.buy_btn);
			cupDialog.show();
		}
	}
	
	/**
	 * Both tables hold 14 entries indexed by currentLevel - 1, so any level above 14 throws. The
	 * description click reads currentLevel when clicked, so it shows the text for the map on
	 * screen at that moment.
	 */
	private void setLevelInfo() {
		final int[] textStrings = { 
				R.string.level_desc_1,
				R.string.level_desc_2, 
				R.string.level_desc_3, 
				R.string.level_desc_4,
				R.string.level_desc_5, 
				R.string.level_desc_6, 
				R.string.level_desc_7,
				R.string.level_desc_8, 
				R.string.level_desc_9, 
				R.string.level_desc_10,
				R.string.level_desc_11, 
				R.string.level_desc_12, 
				R.string.level_desc_13,
				R.string.level_desc_14 
			};

		ImageView title = (ImageView) findViewById(R.id.select_map_level_name);
		int[] titleImages = {
			R.drawable.map_name_1,
			R.drawable.map_name_2,
			R.drawable.map_name_3,
			R.drawable.map_name_4,
			R.drawable.map_name_5,
			R.drawable.map_name_6,
			R.drawable.map_name_7,
			R.drawable.map_name_8,
			R.drawable.map_name_9,
			R.drawable.map_name_10,
			R.drawable.map_name_11,
			R.drawable.map_name_12,
			R.drawable.map_name_13,
			R.drawable.map_name_14,
		};
		title.setBackgroundResource(titleImages[currentLevel - 1]);

		TextView infoText = (TextView) findViewById(R.id.select_map_level_desc);
		infoText.setText(textStrings[currentLevel - 1]);
		infoText.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SelectMap.this);
				builder.setMessage(textStrings[currentLevel - 1]);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
	}

	/**
	 * Index 1 to 3 is the on-screen slot; slotIndex is the array index into slotLevels and
	 * slotTypes. Any other index throws.
	 */
	final void selectSlotIndex(int index) {
		View image;
		View target;
		int slotIndex = 0;
		// Captured before clearSelection nulls selectedView, so the deselected animation can still
		// find the previous area.
		View current = getSlotView(selectedView);
		clearSelection();

		switch (index) {
		case 1:
			image = leftImage;
			slotIndex = 0;
			target = leftImageArea;
			break;

		case 2:
			image = centerImage;
			// Example: with slotCount 1, position 2 uses array index 0, and the fragment hint is
			// asked for slot 1.
			slotIndex = slotCount == 1 ? 0 : 1;
			target = centerImageArea;
			break;

		case 3:
			image = rightImage;
			slotIndex = 2;
			target = rightImageArea;
			break;

		default:
			throw new RuntimeException("this is error!  index ==" + index);
		}
		selectSlot(image, slotIndex);
		animateSlotSelection(target, current);
		updateFragmentHint(slotIndex + 1);
	}
	
	/**
	 * clearSelection runs before loadSlots, so the old image gets its background back using the
	 * old type before the arrays are overwritten.
	 */
	private void refreshViews() {
		clearSelection();
		loadSlots();
		clearTemp();
		refreshState();
		updateArrows();
	}
	
	private void refreshState() {
		refreshLock();
	}
	
	private void showGoldTimer() {
		findViewById(R.id.map_gold_layout).setVisibility(View.VISIBLE);
		View goldShowView = findViewById(R.id.map_gold_show);
		// Read for the current level and selectedSlot. A value of 0 means the gold race can be
		// started now.
		long lastUsedTime = GameHelper.getLevelValue(currentLevel, selectedSlot);
		if (lastUsedTime == 0) {
			// can use now
			goldShowView.setBackgroundResource(R.drawable.select_map_can_gold_text);
		} else {
			// can not use now
			goldShowView.setBackgroundResource(R.drawable.select_map_gold_counddown_text);
		}
	}
	
	private void updateArrows() {
		ImageView rightDim = (ImageView) findViewById(R.id.map_arrow_right_1);
		ImageView rightBright = (ImageView) findViewById(R.id.map_arrow_right_2);
		ImageView leftDim = (ImageView) findViewById(R.id.map_arrow_left_1);
		ImageView leftBright = (ImageView) findViewById(R.id.map_arrow_left_2);

		// The dim and bright images of both arrows are handed to GameHelper, which runs their
		// flashing.
		GameHelper.startFlashAnimation(SelectMap.this, rightDim, rightBright, leftDim, leftBright);
	}
	
	/**
	 * With enough cups it shows the next button, selects the default slot and, on gold maps, tells
	 * the controller the level is unlocked. Otherwise it shows the lock, its shade, the cup notice
	 * and the required cup count drawn by showNumber.
	 */
	final void handleUnlock() {
		if (GameDataManager.getInstance().getCups() >= GameHelper.getMapRequirement(currentLevel)) {
			unlockNext();
			selectDefaultSlot();
			if (GameHelper.isGoldMap(currentLevel)) {
				mapController.unlockLevel(currentLevel);
			}
		} else {
			findViewById(R.id.next).setVisibility(View.INVISIBLE);
			findViewById(R.id.map_lock).setVisibility(View.VISIBLE);
			findViewById(R.id.map_yinying).setVisibility(View.VISIBLE);
			findViewById(R.id.cup_notice).setVisibility(View.VISIBLE);
			ViewGroup cup = (ViewGroup) findViewById(R.id.cup_need);
			cup.setVisibility(View.VISIBLE);
			GameHelper.showNumber(cup, getApplicationContext(),
					GameHelper.getMapRequirement(currentLevel), 1, null);
		}
	}
	
	/**
	 * Levels stay within 1 to maps.size(). Each move resets selectedSlot to 1, hides the fragment
	 * hint and redraws before toggling the arrows. Example: with 5 maps at level 4, type 1 moves
	 * to level 5, hides the right arrow and shows the left one.
	 */
	public void changeLevel(int type) {
		if (type == 1) {
			if (currentLevel < GameConfig.maps.size()) {
				lastPosition = currentLevel;
				currentLevel++;
				selectedSlot = 1;
				findViewById(R.id.select_map_fragment_hint_layout).setVisibility(View.INVISIBLE);
				playEntryAnimations();
				if (currentLevel >= GameConfig.maps.size()) {
					findViewById(R.id.map_arrow_right).setVisibility(View.INVISIBLE);
				}
				findViewById(R.id.map_arrow_left).setVisibility(View.VISIBLE);
			}
		}
		if (type == 0) {
			if (currentLevel > 1) {
				lastPosition = currentLevel;
				currentLevel--;
				selectedSlot = 1;
				findViewById(R.id.select_map_fragment_hint_layout).setVisibility(View.INVISIBLE);
				playEntryAnimations();

				if (currentLevel <= 1) {
					findViewById(R.id.map_arrow_left).setVisibility(View.INVISIBLE);
				}
				findViewById(R.id.map_arrow_right).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The view may be null, as onBackPressed passes. The controller is destroyed before the car
	 * selection screen opens.
	 */
	public void back(View view) {
		mapController.destroy();
		finish();
		startActivity(new Intent(getApplicationContext(), SelectCar.class));
		GameConfig.inSubActivity = true;
	}
	
	/**
	 * Only starts the purchase while the map is still not unlocked.
	 */
	public void clickLockOrCup(View view) {
		if (GameHelper.isNotUnlocked(currentLevel)) {
			buyMap();
		}
	}
	
	/**
	 * Saves level, slot and slot type as currentCarId, currentLap and difficulty before branching.
	 * On a gold map, a nonzero stored value sends the player to the ticket purchase, while 0
	 * starts the race at once. Other unlocked maps go to TasksAndTools, and a locked map starts
	 * the purchase.
	 */
	public void next(View view) {
		if (GameHelper.isMapUnlocked(currentLevel)) {
			GameDataManager.getInstance().currentCarId = currentLevel;
			GameDataManager.getInstance().currentLap = selectedSlot;
			GameDataManager.getInstance().difficulty = selectedSlotType;
			GameConfig.save(getApplicationContext());

			if (GameHelper.isGoldMap(currentLevel)) {
				long lastUsedTime = GameHelper.findLevelValue(currentLevel, selectedSlot);
				if (lastUsedTime != 0) {
					tryBuyTicket();
				} else {
					startGame(GameData.create(RaceMode.SINGLE));
				}
			} else {
				goToTasks();
			}
		} else {
			buyMap();
		}
	}
	
	@Override
	public void onBackPressed() {
		back(null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On the exit paths destroy was already called before finish, so in those cases this is a
		// second call.
		mapController.destroy();
	}
	
	public void onObtainCupsClick(View view) {
		// The 68-crystal threshold equals what the cup dialog deducts.
		if (GameDataManager.getInstance().getCrystals() >= 68) {
			showCupDialog();
		} else {
			StoreLauncher.showDiamondInsufficientDialog(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GameHelper.updateStatusBar(this);
		// Re-evaluates the lock and reward state, which may have changed while another screen was
		// on top.
		refreshState();
		updateArrows();

		if (rewardPending) {
			checkFinishedRaces();
		}
		newPlayerGift.refreshGiftButtons();
		View next = findViewById(R.id.next);
		// The background is set again on each resume, and the drawable is started only when it is
		// an AnimationDrawable.
		next.setBackgroundResource(R.drawable.next_button);
		Drawable drawable = next.getBackground();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable aDrawable = (AnimationDrawable) next.getBackground();
			aDrawable.start();
		}
	}
	
	public void store(View view) {
		GameConfig.inSubActivity = true;
		Intent intent = new Intent(getApplicationContext(), StoreBuyGold.class);
		// The clicked view's tag must be a numeric string, or parseInt throws before the store
		// opens.
		int page = Integer.parseInt((String) view.getTag());
		// startActivity returns before the store is created, so setting the pending page
		// afterwards still happens before the store screen is built. Pages other than 0 and 1 set
		// nothing.
		startActivity(intent);
		if (page == 1) {
			StoreBuyGold.setPendingPage(1);
		} else if (page == 0) {
			StoreBuyGold.setPendingPage(0);
		}
	}
}
