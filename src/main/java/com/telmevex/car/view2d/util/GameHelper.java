/*
 * Static helpers that read and change the GameDataManager singleton (current map and lap, per-map
 * lap records, owned items, currencies) against the GameConfig map and car tables. Lap records are
 * found by map id and then by a 1-based lap index, and each lap keeps a small sectors array in
 * which 0 marks an empty slot; initSlots creates these records. The UI helpers turn numbers into
 * rows of digit drawables and chain popup and flash animations through PopupListener and
 * FlashListener. loadGarageAssets queues the garage models on AsyncLoading and fills the shared
 * models array from the load callback.
 */
package com.telmevex.car.view2d.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.util.GameUiPoster;
import com.telmevex.car.view2d.game.ItemTier;
import com.telmevex.car.view2d.init2d.CarRecord;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.LapRecord;
import com.telmevex.car.view2d.init2d.MapAssets;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.model.CarInfo;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.woo3d.components.AsyncLoading;
import com.telmevex.woo3d.components.AsyncLoading.DATA_TYPE;
import com.telmevex.woo3d.components.LoadCallback;
import com.telmevex.woo3d.components.LoadItem;
import com.telmevex.woo3d.components.LoadRequest;
import com.telmevex.woo3d.util.Logger;
import com.telmevex.woo3d.resource.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Game utility class for managing game state, UI, and asset loading.
 *
 * This class provides helper methods for:
 * - Race/stage progression
 * - Parts management
 * - Asset loading for the garage
 * - UI updates and animations
 * - Resource management
 */
public class GameHelper {

	/** Shared 3D models for the garage */
	public static Object3D[] models = new Object3D[2];
	/** Model file paths */
	public static String[] modelPaths = new String[] { "garage/models/garage.ser",
			"garage/models/ground.ser" };
	/** Texture file paths */
	public static String[] texturePaths = new String[] { "garage/textures/garage.jpg",
			"garage/textures/ground.jpg" };

	/**
	 * Advances to the next stage/car.
	 *
	 * @return status code: -1 if the new map has no record, -2 if not enough cups,
	 *         -3 if the map is a special one that already has a recorded time,
	 *         0 otherwise
	 */
	public static int advanceStage() {
		// The loop finds the GameConfig.maps entry whose id is currentCarId and picks the next
		// position: the following lap on the same map, or lap 1 of the next map id once the last
		// lap is reached, wrapping to map 1 when currentCarId equals maps.size(). Example: with 3
		// maps, currentCarId 2 and currentLap 4 on a 4-stage map give map 3, lap 1; if no entry
		// matches, both become 0.
		int nextMap;
		int nextStage;
		int i = 0;
		while (true) {
			if (i >= GameConfig.maps.size()) {
				nextMap = 0;
				nextStage = 0;
				break;
			} else if (GameConfig.maps.get(i).getId() != GameDataManager
					.getInstance().currentCarId) {
				i++;
			} else if (GameConfig.maps.get(i).getStages().size() == GameDataManager
					.getInstance().currentLap) {
				if (GameDataManager.getInstance().currentCarId == GameConfig.maps
						.size()) {
					nextMap = 1;
					nextStage = 1;
				} else {
					nextMap = GameDataManager.getInstance().currentCarId + 1;
					nextStage = 1;
				}
				break;
			} else {
				nextMap = GameDataManager.getInstance().currentCarId;
				nextStage = GameDataManager.getInstance().currentLap + 1;
				break;
			}
		}
		// The new position is stored before any check, so the player has moved even when a
		// negative status is returned; the gold-map check below reads these just-stored values.
		GameDataManager.getInstance().currentCarId = nextMap;
		GameDataManager.getInstance().currentLap = nextStage;

		int status = 0;
		// isMapUnlocked only tests that a lap record exists for the map; getMapRequirement is
		// reached only then, and it throws if that id is missing from GameConfig.maps.
		if (isMapUnlocked(nextMap)) {
			int playerCups = GameDataManager.getInstance().getCups();
			int cupRequirement = getMapRequirement(nextMap);
			if (playerCups >= cupRequirement) {
				// On a gold map, a lap that already has a nonzero stored time yields -3; any other
				// map, or a gold-map lap with time 0, yields 0.
				if (!isGoldMap(nextMap)
						|| getLevelValue(GameDataManager.getInstance().currentCarId,
								GameDataManager.getInstance().currentLap) == 0) {
					status = 0;
				} else {
					status = -3;
				}
			} else {
				status = -2; // not enough cups
			}
		} else {
			status = -1;
		}

		return status;
	}

	/**
	 * Claims the stage completion reward: the first tier whose check passes
	 * unlocks its part and the progress is saved.
	 *
	 * @param context Application context
	 * @param deadNum Value passed to each tier's check
	 * @return Tier item ID if reward was won, -1 otherwise
	 */
	public static int claimReward(Context context, int deadNum) {
		int result = -1;
		// Tiers are created lazily on first use.
		if (ItemTier.tiers == null) {
			ItemTier.initTiers();
		}
		// Tiers are tried in list order and only the first whose rollUpgrade returns true counts;
		// its id minus 309 is the part index unlocked (tier id 312 unlocks part 3), and the
		// configuration is saved at once.
		for (ItemTier tier : ItemTier.tiers) {
			if (tier.rollUpgrade(GameDataManager.getInstance().currentCarId,
					GameDataManager.getInstance().currentLap, deadNum)) {
				result = tier.getTierId();
				GameDataManager.getInstance().setPartUnlocked(result - 309, true);
				GameConfig.save(context);
				break;
			}
		}
		// The poster is told the result even when no tier succeeded, in which case it receives -1.
		GameUiPoster.setFragmentId(result);
		return result;
	}

	/**
	 * Returns the stored time of the 1-based lap index for mapId, or 0 when the map has no record;
	 * an index outside the lap list makes List.get throw.
	 */
	public static long getLevelValue(int mapId, int index) {
		for (int i = 0; i < GameDataManager.getInstance().records.size(); i++) {
			if (GameDataManager.getInstance().records.get(i).getId() == mapId) {
				return GameDataManager.getInstance().records.get(i).getLaps()
						.get(index - 1).getTime();
			}
		}
		return 0;
	}

	/**
	 * Puts stage into the first sector equal to 0, so 0 means an empty slot: sectors {2, 0, 0}
	 * with stage 3 become {2, 3, 0}. A full array, or a map without a record, leaves everything
	 * unchanged, and nothing here stops the same stage being stored twice; containsSlot answers
	 * that question.
	 */
	public static void fillSlot(int mapId, int index, int stage) {
		for (int i = 0; i < GameDataManager.getInstance().records.size(); i++) {
			if (GameDataManager.getInstance().records.get(i).getId() == mapId) {
				int[] sectors = GameDataManager.getInstance().records.get(i)
						.getLaps().get(index - 1).getSectors();
				for (int j = 0; j < sectors.length; j++) {
					if (sectors[j] == 0) {
						sectors[j] = stage;
						return;
					}
				}
				return;
			}
		}
	}

	/**
	 * Overwrites the time of the 1-based lap level; a map without a record is ignored silently.
	 */
	public static void setLevelValue(int mapId, int level, long time) {
		for (int i = 0; i < GameDataManager.getInstance().records.size(); i++) {
			if (GameDataManager.getInstance().records.get(i).getId() == mapId) {
				GameDataManager.getInstance().records.get(i).getLaps()
						.get(level - 1).setTime(time);
				return;
			}
		}
	}

	/**
	 * Each counter view is optional and, when present, must be a LinearLayout; image set 3 draws
	 * the digits with the money_num drawables, and showNumber rebuilds the row on every call.
	 */
	public static void updateStatusBar(Activity activity) {
		View money = activity.findViewById(R.id.money);
		if (money != null) {
			showNumber((LinearLayout) money, activity,
					GameDataManager.getInstance().getCoins(), 3, null);
		}
		View cup = activity.findViewById(R.id.cup);
		if (cup != null) {
			showNumber((LinearLayout) cup, activity,
					GameDataManager.getInstance().getCups(), 3, null);
		}
		View diamond = activity.findViewById(R.id.diamond);
		if (diamond != null) {
			showNumber((LinearLayout) diamond, activity,
					GameDataManager.getInstance().getCrystals(), 3, null);
		}
	}

	/**
	 * Each pair gets a black flash at offset 0 and a yellow one at 100 ms, all using the one-shot
	 * animation; the FlashListener on each view switches it to the task_instruction_flash
	 * animation when its one-shot ends.
	 */
	public static void startFlashAnimation(Activity activity, ImageView yellow1,
			ImageView black1, ImageView yellow2, ImageView black2) {
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.task_instruction_flash_once);
		animation.setStartOffset(100);
		animation.setAnimationListener(new FlashListener(yellow1, activity));

		Animation animation2 = AnimationUtils.loadAnimation(activity,
				R.anim.task_instruction_flash_once);
		animation2.setStartOffset(0);
		animation2.setAnimationListener(new FlashListener(black1, activity));
		yellow1.setAnimation(animation);
		black1.setAnimation(animation2);

		Animation animation4 = AnimationUtils.loadAnimation(activity,
				R.anim.task_instruction_flash_once);
		animation4.setStartOffset(100);
		animation4.setAnimationListener(new FlashListener(yellow2, activity));
		Animation animation5 = AnimationUtils.loadAnimation(activity,
				R.anim.task_instruction_flash_once);
		animation5.setStartOffset(0);
		animation5.setAnimationListener(new FlashListener(black2, activity));
		yellow2.setAnimation(animation4);
		black2.setAnimation(animation5);
	}

	public static void startActivity(Activity activity, Class<?> stage) {
		// The intent is built on the application context but launched through the activity itself,
		// so no new-task flag is needed.
		Intent intent = new Intent(activity.getApplicationContext(), stage);
		activity.startActivity(intent);
	}

	public static void showPopupSequence(Activity activity, View[] views) {
		// A null or empty array does nothing; every element must be non-null.
		if (views == null || views.length <= 0) {
			return;
		}
		// Every view is hidden first so each appears only when its own popup_step1 animation
		// starts; PopupListener then runs step 1 and step 2 on each view in turn before moving to
		// the next.
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(View.INVISIBLE);
		}
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.popup_step1);
		animation.setAnimationListener(new PopupListener(views, 0, 1, activity));

		views[0].startAnimation(animation);
		views[0].setVisibility(View.VISIBLE);
	}

	public static void showTime4(View m1View, View m2View, View s1View,
			View s2View, long number, int type) {
		// number is in milliseconds and is truncated to whole seconds, then split as mm:ss: 125000
		// ms gives 125 s, so m1 0, m2 2, s1 0, s2 5. At 100 minutes or more the minute-tens value
		// exceeds 9, for which the digit getters return -1.
		int value = (int) (number / 1000);
		// type picks the digit image set: 0 store, 1 and 2 yellow, 3 money; any other value
		// throws.
		switch (type) {
		case 0:
			m1View.setBackgroundResource(getStoreNumberRes(value / 60 / 10));
			m2View.setBackgroundResource(getStoreNumberRes(value / 60 % 10));
			s1View.setBackgroundResource(getStoreNumberRes(value % 60 / 10));
			s2View.setBackgroundResource(getStoreNumberRes(value % 60 % 10));

			break;
		case 1:
			m1View.setBackgroundResource(getYellowNumberRes(value / 60 / 10));
			m2View.setBackgroundResource(getYellowNumberRes(value / 60 % 10));
			s1View.setBackgroundResource(getYellowNumberRes(value % 60 / 10));
			s2View.setBackgroundResource(getYellowNumberRes(value % 60 % 10));
			break;
		case 2:
			m1View.setBackgroundResource(getYellowDigitRes(value / 60 / 10));
			m2View.setBackgroundResource(getYellowDigitRes(value / 60 % 10));
			s1View.setBackgroundResource(getYellowDigitRes(value % 60 / 10));
			s2View.setBackgroundResource(getYellowDigitRes(value % 60 % 10));
			break;
		case 3:
			m1View.setBackgroundResource(getMoneyNumberRes(value / 60 / 10));
			m2View.setBackgroundResource(getMoneyNumberRes(value / 60 % 10));
			s1View.setBackgroundResource(getMoneyNumberRes(value % 60 / 10));
			s2View.setBackgroundResource(getMoneyNumberRes(value % 60 % 10));
			break;
		default:
			throw new RuntimeException("imgIndex error ===" + type);
		}
	}

	public static void showTime6(View m1View, View m2View, View s1View,
			View s2View, View ms1View, View ms2View, long number, int type) {
		// leftR is whole seconds shown as mm:ss and rightR is the millisecond remainder, of which
		// only the hundreds and tens digits are shown: 83456 ms gives 01:23 followed by 4 and 5.
		int value = (int) number;
		int leftR = value / 1000;
		int rightR = value % 1000;
		// The image sets match showTime4, plus type 7 for the red digits, which showTime4 does not
		// accept.
		switch (type) {
		case 0:
			m1View.setBackgroundResource(getStoreNumberRes(leftR / 60 / 10));
			m2View.setBackgroundResource(getStoreNumberRes(leftR / 60 % 10));
			s1View.setBackgroundResource(getStoreNumberRes(leftR % 60 / 10));
			s2View.setBackgroundResource(getStoreNumberRes(leftR % 60 % 10));
			ms1View.setBackgroundResource(getStoreNumberRes(rightR / 10 / 10));
			ms2View.setBackgroundResource(getStoreNumberRes(rightR / 10 % 10));
			break;
		case 1:
			m1View.setBackgroundResource(getYellowNumberRes(leftR / 60 / 10));
			m2View.setBackgroundResource(getYellowNumberRes(leftR / 60 % 10));
			s1View.setBackgroundResource(getYellowNumberRes(leftR % 60 / 10));
			s2View.setBackgroundResource(getYellowNumberRes(leftR % 60 % 10));
			ms1View.setBackgroundResource(getYellowNumberRes(rightR / 10 / 10));
			ms2View.setBackgroundResource(getYellowNumberRes(rightR / 10 % 10));
			break;
		case 2:
			m1View.setBackgroundResource(getYellowDigitRes(leftR / 60 / 10));
			m2View.setBackgroundResource(getYellowDigitRes(leftR / 60 % 10));
			s1View.setBackgroundResource(getYellowDigitRes(leftR % 60 / 10));
			s2View.setBackgroundResource(getYellowDigitRes(leftR % 60 % 10));
			ms1View.setBackgroundResource(getYellowDigitRes(rightR / 10 / 10));
			ms2View.setBackgroundResource(getYellowDigitRes(rightR / 10 % 10));
			break;
		case 3:
			m1View.setBackgroundResource(getMoneyNumberRes(leftR / 60 / 10));
			m2View.setBackgroundResource(getMoneyNumberRes(leftR / 60 % 10));
			s1View.setBackgroundResource(getMoneyNumberRes(leftR % 60 / 10));
			s2View.setBackgroundResource(getMoneyNumberRes(leftR % 60 % 10));
			ms1View.setBackgroundResource(getMoneyNumberRes(rightR / 10 / 10));
			ms2View.setBackgroundResource(getMoneyNumberRes(rightR / 10 % 10));
			break;
		case 7:
			m1View.setBackgroundResource(getRedNumberRes(leftR / 60 / 10));
			m2View.setBackgroundResource(getRedNumberRes(leftR / 60 % 10));
			s1View.setBackgroundResource(getRedNumberRes(leftR % 60 / 10));
			s2View.setBackgroundResource(getRedNumberRes(leftR % 60 % 10));
			ms1View.setBackgroundResource(getRedNumberRes(rightR / 10 / 10));
			ms2View.setBackgroundResource(getRedNumberRes(rightR / 10 % 10));
			break;
		default:
			throw new RuntimeException("imgIndex error ===" + type);
		}

	}

	public static void showNumber(ViewGroup gridLayout, Context context,
			long number, int imgIndex, LinearLayout.LayoutParams layoutP) {
		// The group is emptied first, so the row only ever holds the digits of this call.
		gridLayout.removeAllViews();
		List<Integer> imgs = new ArrayList<Integer>();
		// Zero would never enter the digit loop below, so a single 0 image is added here; a
		// negative number matches neither branch and leaves the group empty. Supported sets are 0
		// store, 1 yellow, 2 yellow digit, 3 money, 50 gold and 51 gold finish.
		if (number == 0) {
			switch (imgIndex) {
			case 0:
				imgs.add(getStoreNumberRes(0));
				break;

			case 1:
				imgs.add(getYellowNumberRes(0));
				break;
			case 2:
				imgs.add(getYellowDigitRes(0));
				break;
			case 3:
				imgs.add(getMoneyNumberRes(0));
				break;
			case 50:
				imgs.add(getGoldNumberRes(0));
				break;
			case 51:
				imgs.add(getGoldFinishRes(0));
				break;
			default:
				throw new RuntimeException("没有该类型" + imgIndex);
			}
		}
		// Digits are collected least significant first: 305 gives images for 5, 0, 3.
		while (number > 0) {
			switch (imgIndex) {
			case 0:
				imgs.add(getStoreNumberRes((int) number % 10));
				break;
			case 1:
				imgs.add(getYellowNumberRes((int) number % 10));
				break;
			case 2:
				imgs.add(getYellowDigitRes((int) number % 10));
				break;
			case 3:
				imgs.add(getMoneyNumberRes((int) number % 10));
				break;
			case 50:
				imgs.add(getGoldNumberRes((int) number % 10));
				break;
			case 51:
				imgs.add(getGoldFinishRes((int) number % 10));
				break;
			default:
				throw new RuntimeException("没有该类型");
			}
			number /= 10;
		}
		// Walking the list backwards adds the views in reading order, 3, 0, 5; when layoutP is
		// given, the same object is set on every digit view.
		for (int i = imgs.size() - 1; i >= 0; i--) {
			ImageView imgView = new ImageView2(context);
			imgView.setBackgroundResource(imgs.get(i));
			if (layoutP != null) {
				imgView.setLayoutParams(layoutP);
			}
			gridLayout.addView(imgView);
		}
	}

	/**
	 * A map counts as unlocked when GameDataManager.records holds an entry with its id;
	 * isNotUnlocked returns the opposite.
	 */
	public static boolean isMapUnlocked(int world) {
		boolean isNew = false;
		for (int i = 0; i < GameDataManager.getInstance().records.size(); i++) {
			if (GameDataManager.getInstance().records.get(i).getId() == world) {
				isNew = true;
				break;
			}
		}
		return isNew;
	}

	public static boolean setAttributeView(ImageView normal1, TextView attribute,
			TextView unlock, int index) {
		// All three views are made visible first so that each branch only has to hide or restyle
		// them.
		boolean result = false;
		normal1.setVisibility(View.VISIBLE);
		attribute.setVisibility(View.VISIBLE);
		unlock.setVisibility(View.VISIBLE);
		// Indices 0, 1, 3 and 4 hide the row and return false; 2, 5, 6 and 7 show their text with
		// a colored icon and white text when isItemAvailable passes, otherwise a gray icon, gray
		// text and a visible unlock label; any other index returns true with the views visible and
		// unchanged.
		switch (index) {
			case 0:
			case 1:
			case 3:
			case 4:
				normal1.setVisibility(View.INVISIBLE);
				attribute.setVisibility(View.INVISIBLE);
				unlock.setVisibility(View.INVISIBLE);
				break;
			case 2:
				attribute.setText("Specialty: Obtain double amount of coins from single player races");
				if (GameHelper.isItemAvailable(index)) {
					normal1.setBackgroundResource(R.drawable.attribute_bless);
					attribute.setTextColor(0xffffffff);
					unlock.setVisibility(View.INVISIBLE);
				} else {
					normal1.setBackgroundResource(R.drawable.attribute_bless_gray);
					attribute.setTextColor(0xffb0b0b0);
				}
				result = true;
				break;
			case 5:
				attribute.setText("Specialty: All items +1 after using Thunder Strike");
				if (GameHelper.isItemAvailable(index)) {
					normal1.setBackgroundResource(R.drawable.attribute_supply);
					attribute.setTextColor(0xffffffff);
					unlock.setVisibility(View.INVISIBLE);
				} else {
					normal1.setBackgroundResource(R.drawable.attribute_supply_gray);
					attribute.setTextColor(0xffb0b0b0);
				}
				result = true;
				break;
			case 6:
				attribute.setText("Specialty: Obtain one speed up item after being hit");
				if (GameHelper.isItemAvailable(index)) {
					normal1.setBackgroundResource(R.drawable.attribute_concentrate);
					attribute.setTextColor(0xffffffff);
					unlock.setVisibility(View.INVISIBLE);
				} else {
					normal1.setBackgroundResource(R.drawable.attribute_concentrate_gray);
					attribute.setTextColor(0xffb0b0b0);
				}
				result = true;
				break;
			case 7:
				attribute.setText("Specialty: Use Thunder Strike once for free during the race");
				if (GameHelper.isItemAvailable(index)) {
					normal1.setBackgroundResource(R.drawable.attribute_miracle);
					attribute.setTextColor(0xffffffff);
					unlock.setVisibility(View.INVISIBLE);
				} else {
					normal1.setBackgroundResource(R.drawable.attribute_miracle_gray);
					attribute.setTextColor(0xffb0b0b0);
				}
				result = true;
				break;
			default:
				result = true;
				break;
		}
		return result;
	}

	/**
	 * Looks for sourceName directly under the app's internal files directory; a null directory
	 * gives false.
	 */
	public static boolean isFileExist(String sourceName, Context context) {
		boolean isExist = false;
		Logger.log("isFileExist 1");
		File file = context.getFilesDir();
		Logger.log("isFileExist 2");
		if (file == null) {
			Logger.log("isFileExist 3");
		} else {
			String fullPath = file.getAbsolutePath() + "/" + sourceName;
			Logger.log("full path: " + fullPath);
			File lFile = new File(fullPath);
			if (lFile.exists()) {
				isExist = true;
			}
		}
		return isExist;
	}

	/**
	 * Same lookup as getLevelValue, but a map without a record throws instead of returning 0.
	 */
	public static long findLevelValue(int mapId, int index) {
		for (int i = 0; i < GameDataManager.getInstance().records.size(); i++) {
			if (GameDataManager.getInstance().records.get(i).getId() == mapId) {
				return GameDataManager.getInstance().records.get(i).getLaps()
						.get(index - 1).getTime();
			}
		}
		throw new RuntimeException("this is error! not find! mapid=" + mapId);
	}

	/**
	 * True when currentLap equals the stage count of the map whose id is currentCarId, the same
	 * test advanceStage uses to move on to the next map.
	 */
	public static boolean isLastStageOfMap() {
		boolean success = false;
		for (int i = 0; i < GameConfig.maps.size(); i++) {
			if (GameConfig.maps.get(i).getId() == GameDataManager.getInstance().currentCarId
					&& GameConfig.maps.get(i).getStages().size() == GameDataManager
							.getInstance().currentLap) {
				success = true;
				break;
			}
		}
		return success;
	}


	/**
	 * Items 4 and 6 also count as available when the max speed or max distance value is above 0;
	 * otherwise, including item 4 or 6 with that value at 0, the id must be in strengthList.
	 */
	public static boolean isItemAvailable(int itemId) {
		boolean isWinGrant = false;
		if (itemId == 4
				&& GameDataManager.getInstance().getMaxSpeed() > 0) {
			isWinGrant = true;
		} else if (itemId == 6
				&& GameDataManager.getInstance().getMaxDistance() > 0) {
			isWinGrant = true;
		} else {
			for (int i = 0; i < GameDataManager.getInstance().strengthList
					.size(); i++) {
				if (GameDataManager.getInstance().strengthList.get(i)
						.intValue() == itemId) {
					isWinGrant = true;
					break;
				}
			}
		}
		return isWinGrant;
	}

	public static int getDefaultValue() {
		int type = 0;
		return type;
	}

	/**
	 * True when any sector of the 1-based lap equals stage; passing 0 matches empty slots, so it
	 * is true for any lap that is not full. A map without a record gives false, and hasSlotValue
	 * performs the same test.
	 */
	public static boolean containsSlot(int mapId, int index, int stage) {
		boolean isNew = false;
		for (int i = 0; i < GameDataManager.getInstance().records.size(); i++) {
			if (GameDataManager.getInstance().records.get(i).getId() == mapId) {
				int[] sectors = GameDataManager.getInstance().records.get(i)
						.getLaps().get(index - 1).getSectors();
				for (int j = 0; j < sectors.length; j++) {
					if (sectors[j] == stage) {
						isNew = true;
						break;
					}
				}
				break;
			}
		}
		return isNew;
	}

	/**
	 * Adds up the cup value of every filled sector: each nonzero sector is a 1-based task number
	 * of that stage, so sectors {1, 3, 0} give the level of task 1 plus that of task 3.
	 * getTaskCups throws if the map is absent from GameConfig.maps.
	 */
	public static int sumSlotValues(int mapId, int index) {
		int count = 0;
		for (int i = 0; i < GameDataManager.getInstance().records.size(); i++) {
			if (GameDataManager.getInstance().records.get(i).getId() == mapId) {
				int[] sectors = GameDataManager.getInstance().records.get(i)
						.getLaps().get(index - 1).getSectors();
				for (int j = 0; j < sectors.length; j++) {
					if (sectors[j] != 0) {
						count += getTaskCups(mapId, index, sectors[j]);
					}
				}
				break;
			}
		}
		return count;
	}

	/**
	 * index is the finishing rank: ranks 1 to 3 return the stage's first, second or third prize, 0
	 * and 4 to 7 return 0, anything else throws; modelIndex is the 1-based stage, and an unknown
	 * mapId also throws.
	 */
	public static int getRankPrize(int mapId, int modelIndex, int index) {
		for (int i = 0; i < GameConfig.maps.size(); i++) {
			if (GameConfig.maps.get(i).getId() == mapId) {
				switch (index) {
				case 1:
					return GameConfig.maps.get(i).getStages()
							.get(modelIndex - 1).getFirstPrize();
				case 2:
					return GameConfig.maps.get(i).getStages()
							.get(modelIndex - 1).getSecondPrize();
				case 3:
					return GameConfig.maps.get(i).getStages()
							.get(modelIndex - 1).getThirdPrize();
				case 0:
				case 4:
				case 5:
				case 6:
				case 7:
					return 0;
				default:
					throw new RuntimeException("this is error ranking="
							+ index);
				}
			}
		}
		throw new RuntimeException("this is error! not find the modelIndex="
				+ modelIndex);

	}

	/**
	 * Clears the three Res caches without setting them to null, so a later loadGarageAssets finds
	 * Res.textures non-null and skips Res.init.
	 */
	public static void releaseResources(Activity activity) {
		if (Res.textures != null) {
			Res.textures.clear();
		}
		if (Res.models != null) {
			Res.models.clear();
		}
		if (Res.objects != null) {
			Res.objects.clear();
		}

	}

	/**
	 * Item types 1 to 5 map to the missile, mine, shield, speed-up and big-item counters; any
	 * other type falls out of the switch and throws.
	 */
	public static int getItemCount(int type) {
		PlayerData dataManager = GameDataManager.getInstance();
		switch (type) {
			case 1:
				return dataManager.getMissiles();
			case 2:
				return dataManager.getMines();
			case 3:
				return dataManager.getShields();
			case 4:
				return dataManager.getSpeedUps();
			case 5:
				return dataManager.getBigItems();
		}
		throw new RuntimeException("错误的道具类型: " + type);
	}

	public static boolean loadGarageAssets(Activity activity) {
		// isBusy is true only when a new request was queued; while AsyncLoading still has pending
		// work nothing is queued and false is returned.
		boolean isBusy = false;
		if (AsyncLoading.getInstance() == null) {
			AsyncLoading.init(activity);
		}
		if (Res.textures == null) {
			Res.init(activity);
		}
		if (!(AsyncLoading.getInstance().hasPending())) {
			// The config is loaded before cars is read below.
			if (GameConfig.cars == null) {
				GameConfig.loadConfig(activity);
			}

			// The car entry is chosen by using the player's mode value as a list index.
			MapAssets curMapInfo = GameConfig.cars
					.get(GameDataManager.getInstance().mode);

			// Each asset is a model plus its texture, hence the doubling: one pair for the car
			// itself, curMapInfo.type pairs for its items, and one per garage model. With type 2
			// and two garage models that is (2 + 1 + 2) * 2 = 10 items; the item loop below fills
			// items.length pairs, so the array is filled exactly when type equals items.length.
			int countAll = (curMapInfo.type + 1 + modelPaths.length) * 2;
			LoadRequest lRequest = new LoadRequest(
					AsyncLoading.getInstance());
			lRequest.items = new LoadItem[countAll];
			for(int i=0;i<lRequest.items.length;i++){
				lRequest.items[i]=new LoadItem(lRequest);
			}
			LoadItem[] lItems = lRequest.items;

			int index = 0;

			// A .bones file is queued as an animated model and anything else as a static one; the
			// car's texture takes the next slot.
			if (curMapInfo.name.endsWith(".bones")) {
				lItems[index].type = DATA_TYPE.ANIMATED3D;
			} else {
				lItems[index].type = DATA_TYPE.OBJECT3D;
			}
			lItems[index].name = curMapInfo.name;
			lItems[index].path = curMapInfo.name;

			++index;
			lItems[index].type = DATA_TYPE.TEXTURE;
			lItems[index].name = curMapInfo.path;
			lItems[index].path = curMapInfo.path;


			++index;
			// Appending the slot number to the path gives each item its own path even when two
			// items share a model file, while the name keeps the plain file.
			for (int i = 0; i < curMapInfo.items.length; i++) {
				lItems[index].type = DATA_TYPE.OBJECT3D;
				lItems[index].name = curMapInfo.items[i].file;
				lItems[index].path = curMapInfo.items[i].file + i;
				++index;

				lItems[index].type = DATA_TYPE.TEXTURE;
				lItems[index].name = curMapInfo.items[i].title;
				lItems[index].path = curMapInfo.items[i].title;

				++index;

			}
			// The garage models and textures come last, paired by position in modelPaths and
			// texturePaths, so both arrays must be the same length.
			for (int i = 0; i < modelPaths.length; i++) {
				lItems[index].type = DATA_TYPE.OBJECT3D;
				lItems[index].name = modelPaths[i];
				lItems[index].path = modelPaths[i];

				++index;

				lItems[index].type = DATA_TYPE.TEXTURE;
				lItems[index].name = texturePaths[i];
				lItems[index].path = texturePaths[i];

				++index;
			}

			lRequest.callback = new LoadCallback() {
				@Override
				public void onLoaded(LoadRequest request) {
					// Models are looked up in Res.models by their path. An entry missing from the
					// cache leaves its slot in models null and is skipped. models must have at
					// least modelPaths.length slots.
					for (int i = 0; i < modelPaths.length; i++) {
						models[i] = (Object3D) Res.models.get(modelPaths[i]);
						if (models[i] != null) {
							models[i].setTexture(texturePaths[i]);
							models[i].setOrigin(SimpleVector.create());
							models[i].setVisibility(true);
							models[i].c(false);
						}
					}
				}
			};
			AsyncLoading.getInstance().submit(new LoadRequest[] { lRequest });
			AsyncLoading.getInstance().resumeLoading();
			isBusy = true;
		}
		return isBusy;
	}


	/**
	 * Returns 1.0f when type is in strengthList and 0 otherwise, an ownership flag in float form.
	 */
	public static float getOwnedFlag(int type) {
		float count = 0;
		for (int i = 0; i < GameDataManager.getInstance().strengthList.size(); i++) {
			if (GameDataManager.getInstance().strengthList.get(i).intValue() == type) {
				count = 1.0f;
				break;
			}
		}
		return count;
	}

	/**
	 * Sums the task levels of the 1-based stage modelIndex; a stage with no task array counts as
	 * 5, and an unknown mapId gives 0. Tasks with levels 1, 2 and 2 also give 5.
	 */
	public static int sumPartValues(int mapId, int modelIndex) {
		for (int i = 0; i < GameConfig.maps.size(); i++) {
			if (GameConfig.maps.get(i).getId() != mapId)
				continue;
			int count = 0;
			CarInfo[] sprites = GameConfig.maps.get(i).getStages()
					.get(modelIndex - 1).getTasks();
			if (sprites == null) {
				count = 5;
			} else {
				for (int j = 0; j < sprites.length; j++) {
					count += sprites[j].getLevel();
				}
			}
			return count;
		}
		return 0;
	}

	/**
	 * Both modelIndex and index are 1-based; a map missing from GameConfig.maps throws.
	 */
	public static String getTaskName(int mapId, int modelIndex, int index) {
		for (int i = 0; i < GameConfig.maps.size(); i++) {
			if (GameConfig.maps.get(i).getId() == mapId) {
				return GameConfig.maps.get(i).getStages().get(modelIndex - 1)
						.getTasks()[index - 1].getName();
			}
		}
		throw new RuntimeException("this is not find! mapId=" + mapId
				+ ",modelIndex=" + modelIndex + "index = " + index);
	}

	/**
	 * True only while currentCarId is map 1.
	 */
	public static boolean isFirstStage() {
		return GameDataManager.getInstance().currentCarId == 1;
	}

	/**
	 * Returns the level of task itemIndex in stage index, both 1-based, which is the per-sector
	 * value sumSlotValues adds up.
	 */
	public static int getTaskCups(int mapId, int index, int itemIndex) {
		for (int i = 0; i < GameConfig.maps.size(); i++) {
			if (GameConfig.maps.get(i).getId() == mapId) {
				return GameConfig.maps.get(i).getStages().get(index - 1)
						.getTasks()[itemIndex - 1].getLevel();
			}
		}
		throw new RuntimeException("this is not find! mapId=" + mapId
				+ ",modelIndex=" + index + "index = " + itemIndex);
	}

	public static void initSlots() {
		// Runs only when the record count differs from the map count, and then adds records only
		// for maps that have none, so existing progress is kept.
		if (GameDataManager.getInstance().records.size() != GameConfig.maps.size()) {
			for (int i = 0; i < GameConfig.maps.size(); i++) {
				if (!isMapUnlocked(GameConfig.maps.get(i).getId())) {
					CarRecord record = new CarRecord();
					record.setId(GameConfig.maps.get(i).getId());

					List<LapRecord> laps = new ArrayList<LapRecord>();
					for (int j = 0; j < GameConfig.maps.get(i).getStages()
							.size(); j++) {
						LapRecord lap = new LapRecord();
						lap.setLapNumber(GameConfig.maps.get(i).getStages()
								.get(j).getNumber());
						// Every lap gets three sectors, zero-filled by Java, which fillSlot treats
						// as empty.
						lap.setSectors(new int[3]);
						laps.add(lap);
					}
					record.setLaps(laps);
					GameDataManager.getInstance().records.add(record);
				}
			}
		}
	}

	/**
	 * True when item is in carList, the list addGrantedItem appends to.
	 */
	public static boolean isGranted(int item) {
		boolean isGranted = false;
		for (int i = 0; i < GameDataManager.getInstance().carList.size(); i++) {
			if (item == GameDataManager.getInstance().carList.get(i)
					.intValue()) {
				isGranted = true;
				break;
			}
		}
		return isGranted;
	}

	/**
	 * Same extra rules for items 4 and 6 as isItemAvailable, but the general case checks carList
	 * instead of strengthList.
	 */
	public static boolean canUse(int item) {
		boolean isGranted = isGranted(item);
		if (isGranted
				|| (item == 4 && GameDataManager
						.getInstance().getMaxSpeed() > 0)
				|| (item == 6 && GameDataManager
						.getInstance().getMaxDistance() > 0)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean hasSlotValue(int mapId, int modelIndex, int stage) {
		boolean isNew = false;
		for (int i = 0; i < GameDataManager.getInstance().records.size(); i++) {
			if (GameDataManager.getInstance().records.get(i).getId() == mapId) {
				int[] sectors = GameDataManager.getInstance().records.get(i)
						.getLaps().get(modelIndex - 1).getSectors();
				for (int j = 0; j < sectors.length; j++) {
					if (sectors[j] == stage) {
						isNew = true;
						break;
					}
				}
				break;
			}
		}
		return isNew;
	}

	public static boolean hasEnoughGold(int curIndex) {
		// The car's count is priced at 10000 coins each: a count of 3 needs 30000 coins.
		int needGold = GameConfig.cars.get(curIndex).getCount() * 10000;
		return GameDataManager.getInstance().getCoins() >= needGold;
	}

	public static boolean hasEnoughDiamond(int curIndex) {
		// The car's total is used as the crystal price as is.
		int needDiamond = GameConfig.cars.get(curIndex).getTotal();
		return GameDataManager.getInstance().getCrystals() >= needDiamond;
	}

	/**
	 * Checks run in this order: owned, cups, required parts, then gold, diamond, money. carId
	 * indexes cars directly, and the loop assumes the car's flags array is at least as long
	 * as the player's parts array.
	 */
	public static PurchaseState getPurchaseState(int carId) {
		PurchaseState state;
		int currentCups = GameDataManager.getInstance().getCups();
		// The car's index value serves as its cup requirement.
		int requiredCups = GameConfig.cars.get(carId).getIndex();
		if (canUse(carId)) {
			state = PurchaseState.ALREADY_HAVE;
		} else {
			if (currentCups < requiredCups) {
				state = PurchaseState.NEED_CUPS;
			} else {
				boolean[] playerParts = GameDataManager.getInstance().getPartsUnlocked();
				boolean[] carParts = GameConfig.cars.get(carId).getFlags();
				boolean hasPart = false;
				boolean hasAllParts = true;
				// hasPart becomes true when any part the car flags is owned, and hasAllParts false
				// at the first flagged part the player lacks. A car that flags no parts leaves
				// hasPart false and hasAllParts true and goes on to the currency checks.
				for (int i = 0; i < playerParts.length; i++) {
					if (carParts[i]) {
						if (playerParts[i]) {
							hasPart = true;
						} else {
							hasAllParts = false;
							break;
						}
					}
				}

				// a missing required part always means fragments are needed
				if (hasPart || !hasAllParts) {
					// Flagged parts that are all owned give YES_WITH_FRAGMENTS; any missing one
					// gives NEED_FRAGMENTS.
					if(hasAllParts) {
						state = PurchaseState.YES_WITH_FRAGMENTS;
					} else {
						state = PurchaseState.NEED_FRAGMENTS;
					}
				} else {
					// The currency is chosen by the first positive field: count for gold, then
					// total for diamond, then rate for money; a car with none of them positive
					// reports NEED_GOLD.
					if (GameConfig.cars.get(carId).getCount() > 0) {
						if (GameHelper.hasEnoughGold(carId)) {
							state = PurchaseState.YES_WITH_GOLD;
						} else {
							state = PurchaseState.NEED_GOLD;
						}
					} else if (GameConfig.cars.get(carId).getTotal() > 0) {
						if (GameHelper.hasEnoughDiamond(carId)) {
							state = PurchaseState.YES_WITH_DIAMOND;
						} else {
							state = PurchaseState.NEED_DIAMOND;
						}
					} else {
						if (GameConfig.cars.get(carId).getRate() > 0) {
							state = PurchaseState.YES_WITH_MONEY;
						} else {
							state = PurchaseState.NEED_GOLD;
						}
					}
				}
			}
		}
		return state;
	}

	/**
	 * advanceStage returns -3 for these map ids when the lap already has a stored time.
	 */
	public static boolean isGoldMap(int curIndex) {
		return curIndex == 2 || curIndex == 6 || curIndex == 10;
	}

	public static boolean isNotUnlocked(int which) {
		boolean isNot = true;
		for (int i = 0; i < GameDataManager.getInstance().records.size(); i++) {
			if (GameDataManager.getInstance().records.get(i).getId() == which) {
				isNot = false;
				break;
			}
		}
		return isNot;
	}

	/**
	 * Digits 0 to 9 map to the store digit drawables and any other value returns -1; the digit
	 * getters below follow the same pattern with their own images.
	 */
	public static int getStoreNumberRes(int imgIndex) {
		int imgId = -1;
		switch (imgIndex) {
		case 0:
			imgId = R.drawable.store_num0;
			break;

		case 1:
			imgId = R.drawable.store_num1;
			break;

		case 2:
			imgId = R.drawable.store_num2;
			break;

		case 3:
			imgId = R.drawable.store_num3;
			break;

		case 4:
			imgId = R.drawable.store_num4;
			break;

		case 5:
			imgId = R.drawable.store_num5;
			break;

		case 6:
			imgId = R.drawable.store_num6;
			break;

		case 7:
			imgId = R.drawable.store_num7;
			break;

		case 8:
			imgId = R.drawable.store_num8;
			break;

		case 9:
			imgId = R.drawable.store_num9;
			break;

		default:
			break;
		}
		return imgId;
	}

	public static int getRedNumberRes(int imgIndex) {

		int imgId = -1;
		switch (imgIndex) {
		case 0:
			imgId = R.drawable.num_red_0;
			break;

		case 1:
			imgId = R.drawable.num_red_1;
			break;

		case 2:
			imgId = R.drawable.num_red_2;
			break;

		case 3:
			imgId = R.drawable.num_red_3;
			break;

		case 4:
			imgId = R.drawable.num_red_4;
			break;

		case 5:
			imgId = R.drawable.num_red_5;
			break;

		case 6:
			imgId = R.drawable.num_red_6;
			break;

		case 7:
			imgId = R.drawable.num_red_7;
			break;

		case 8:
			imgId = R.drawable.num_red_8;
			break;

		case 9:
			imgId = R.drawable.num_red_9;
			break;

		default:
			break;
		}
		return imgId;
	}

	public static int getGoldNumberRes(int imgIndex) {
		int imgId = -1;
		switch (imgIndex) {
		case 0:
			imgId = R.drawable.gold_num_0;
			break;

		case 1:
			imgId = R.drawable.gold_num_1;
			break;

		case 2:
			imgId = R.drawable.gold_num_2;
			break;

		case 3:
			imgId = R.drawable.gold_num_3;
			break;

		case 4:
			imgId = R.drawable.gold_num_4;
			break;

		case 5:
			imgId = R.drawable.gold_num_5;
			break;

		case 6:
			imgId = R.drawable.gold_num_6;
			break;

		case 7:
			imgId = R.drawable.gold_num_7;
			break;

		case 8:
			imgId = R.drawable.gold_num_8;
			break;

		case 9:
			imgId = R.drawable.gold_num_9;
			break;

		default:
			break;
		}
		return imgId;
	}

	public static int getGoldFinishRes(int imgIndex) {
		int imgId = -1;
		switch (imgIndex) {
		case 0:
			imgId = R.drawable.gold_finish_0;
			break;

		case 1:
			imgId = R.drawable.gold_finish_1;
			break;

		case 2:
			imgId = R.drawable.gold_finish_2;
			break;

		case 3:
			imgId = R.drawable.gold_finish_3;
			break;

		case 4:
			imgId = R.drawable.gold_finish_4;
			break;

		case 5:
			imgId = R.drawable.gold_finish_5;
			break;

		case 6:
			imgId = R.drawable.gold_finish_6;
			break;

		case 7:
			imgId = R.drawable.gold_finish_7;
			break;

		case 8:
			imgId = R.drawable.gold_finish_8;
			break;

		case 9:
			imgId = R.drawable.gold_finish_9;
			break;

		default:
			break;
		}
		return imgId;
	}

	public static int getYellowNumberRes(int imgIndex) {
		int imgId = -1;
		switch (imgIndex) {
		case 0:
			imgId = R.drawable.num_yellow_0;
			break;

		case 1:
			imgId = R.drawable.num_yellow_1;
			break;

		case 2:
			imgId = R.drawable.num_yellow_2;
			break;

		case 3:
			imgId = R.drawable.num_yellow_3;
			break;

		case 4:
			imgId = R.drawable.num_yellow_4;
			break;

		case 5:
			imgId = R.drawable.num_yellow_5;
			break;

		case 6:
			imgId = R.drawable.num_yellow_6;
			break;

		case 7:
			imgId = R.drawable.num_yellow_7;
			break;

		case 8:
			imgId = R.drawable.num_yellow_8;
			break;

		case 9:
			imgId = R.drawable.num_yellow_9;
			break;

		default:
			break;
		}
		return imgId;
	}

	public static int getMoneyNumberRes(int imgIndex) {
		int imgId = -1;
		switch (imgIndex) {
		case 0:
			imgId = R.drawable.money_num_0;
			break;

		case 1:
			imgId = R.drawable.money_num_1;
			break;

		case 2:
			imgId = R.drawable.money_num_2;
			break;

		case 3:
			imgId = R.drawable.money_num_3;
			break;

		case 4:
			imgId = R.drawable.money_num_4;
			break;

		case 5:
			imgId = R.drawable.money_num_5;
			break;

		case 6:
			imgId = R.drawable.money_num_6;
			break;

		case 7:
			imgId = R.drawable.money_num_7;
			break;

		case 8:
			imgId = R.drawable.money_num_8;
			break;

		case 9:
			imgId = R.drawable.money_num_9;
			break;

		default:
			break;
		}
		return imgId;
	}

	/**
	 * Returns the same num_yellow drawables as getYellowNumberRes.
	 */
	public static int getYellowDigitRes(int index) {
		int imgId = -1;
		switch (index) {
		case 0:
			imgId = R.drawable.num_yellow_0;
			break;

		case 1:
			imgId = R.drawable.num_yellow_1;
			break;

		case 2:
			imgId = R.drawable.num_yellow_2;
			break;

		case 3:
			imgId = R.drawable.num_yellow_3;
			break;

		case 4:
			imgId = R.drawable.num_yellow_4;
			break;

		case 5:
			imgId = R.drawable.num_yellow_5;
			break;

		case 6:
			imgId = R.drawable.num_yellow_6;
			break;

		case 7:
			imgId = R.drawable.num_yellow_7;
			break;

		case 8:
			imgId = R.drawable.num_yellow_8;
			break;

		case 9:
			imgId = R.drawable.num_yellow_9;
			break;

		default:
			break;
		}
		return imgId;
	}

	/**
	 * Returns the cups a map needs before advanceStage reports it playable; an id not in
	 * GameConfig.maps throws.
	 */
	public static int getMapRequirement(int mapId) {
		for (int i = 0; i < GameConfig.maps.size(); i++) {
			if (GameConfig.maps.get(i).getId() == mapId) {
				return GameConfig.maps.get(i).getRequiredCups();
			}
		}
		throw new RuntimeException("this is error the map is lock! mapId="
				+ mapId);
	}

	/**
	 * Appends without checking whether the id is already there, so carList may hold duplicates;
	 * isGranted still answers correctly.
	 */
	public static void addGrantedItem(int itemId) {
		GameDataManager.getInstance().carList.add(itemId);
	}

	/**
	 * Offsets a value by 101: 3 becomes 104.
	 */
	public static int toItemId(int value) {
		return value + 101;
	}

	/**
	 * Each row pairs an item index with its crystal price: indices 6 to 10 cost 18 each, and any
	 * other index returns -1.
	 */
	public static int getCrystalPrice(int index) {
		int[][] strengths = new int[][] { { 7, 18 },
				{ 8, 18 },
				{ 9, 18 },
				{ 10, 18 },
				{ 6, 18 },
		};
		for (int i = 0; i < strengths.length; i++) {
			if (strengths[i][0] == index) {
				return strengths[i][1];
			}
		}
		return -1;
	}

	/**
	 * Indices without a case return the empty string.
	 */
	public static String getItemName(int index) {
		String itemName = "";
		switch (index) {
			case 1:
				itemName = "Missile";
				break;
			case 4:
				itemName = "Speed up";
				break;
			case 3:
				itemName = "defense";
				break;
			case 5:
				itemName = "Thunder";
				break;
			case 6:
				itemName = "Goldrace : ticket";
				break;
			case 7:
				itemName = "Goldrace : addtime";
				break;
			case 8:
				itemName = "Goldrace : auto eat";
				break;
			case 9:
				itemName = "Goldrace : speed up";
				break;
			case 10:
				itemName = "Goldrace : double";
				break;
			case 2:
				itemName = "\u9053\u5177\uff1a\u9739\u96f3\u66b4\u96f7";
				break;
			case 402:
				itemName = "unlock map";
				break;
			case 404:
				itemName = "fuel tank";
				break;
			case 405:
				itemName = "new player gift";
				break;
		}
		return itemName;
	}
}
