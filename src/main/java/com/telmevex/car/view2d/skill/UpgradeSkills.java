/*
 * Screen for upgrading the four skills. Each skill's level is read from GameDataManager's store
 * under its registry id, and refreshSkill draws it as indicators, a description and either a cost
 * or a max-level button. Clicks go through UpgradeClickListener to onUpgradeBtnClicked, which
 * checks coins, upgrades the skill, takes the price, redraws and saves. SkillRegistry.init() must
 * have run first, since get() reads its map. A guided tutorial step is shown when rounds equals 3.
 */
package com.telmevex.car.view2d.skill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pokegame.moto.R;
import com.telmevex.car.main.BaseGameActivity;
import com.telmevex.car.main.NewPlayerGift;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.selectcar.SelectCar;
import com.telmevex.car.view2d.skill.catalog.SkillInstance;
import com.telmevex.car.view2d.store.StoreBuyGold;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.car.view2d.util.StoreLauncher;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.woo3d.util.AnimationManager;

public class UpgradeSkills extends BaseGameActivity {
	/**
	 * Its gift buttons are refreshed both on create and on every resume.
	 */
	private NewPlayerGift newPlayerGift = new NewPlayerGift(this, 0);
	/**
	 * Set in onCreate from the "from" extra and read by back().
	 */
	private boolean fromSelectCar = false;

	private void bindClicks() {
		UpgradeClickListener listener = new UpgradeClickListener(this);
		for (int i = 0; i < SkillViewTable.slots.length; i++) {
			View button = findViewById(SkillViewTable.slots[i].upgradeButtonId);
			// Upgrade buttons missing from the layout are skipped, but the back button must exist.
			if (button != null)
				button.setOnClickListener(listener);
		}
		findViewById(R.id.back).setOnClickListener(listener);
	}

	private void showTutorialStep(int step) {
		View[] tutorial = { 
			findViewById(R.id.tools_enhance_tutorial),
			findViewById(R.id.tools_enhance_tutorial_1_btn),
			findViewById(R.id.tools_enhance_tutorial_1_balloon) };
		// Every step starts by hiding all three tutorial views and stopping their animations, so
		// nothing from an earlier step stays on screen.
		for (View view : tutorial) {
			view.clearAnimation();
			view.setVisibility(View.INVISIBLE);
		}
		Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_y_infinite);
		switch (step) {
		case 1:
			tutorial[0].setVisibility(View.VISIBLE);
			tutorial[1].setVisibility(View.VISIBLE);
			tutorial[2].setVisibility(View.VISIBLE);
			tutorial[2].startAnimation(shakeAnimation);
			break;
		case 2:
			// Guided step: perform the first missile upgrade and advance the guide
			tutorial[0].setVisibility(View.GONE);
			onUpgradeBtnClicked(findViewById(R.id.MissileUpgradeButton));
			// onCreate shows step 1 only while rounds is 3, so saving 4 here keeps the tutorial
			// from coming back.
			GameDataManager.getInstance().rounds = 4;
			GameConfig.save(this);
			break;
		default:
			// GONE also frees the overlay's layout space, unlike the INVISIBLE used above.
			tutorial[0].setVisibility(View.GONE);
			break;
		}
	}

	private void refreshSkill(SkillKind kind) {
		int skillId = SkillRegistry.idOf(kind);
		// Level 0 means not yet upgraded; it is stored under the registry id, for example 51 for
		// missiles.
		int level = GameDataManager.getInstance().store.get(skillId);
		AnimationManager.assertTrue(SkillRegistry.containsId(skillId));
		for (SkillViewIds specs : SkillViewTable.slots) {
			if (specs.type != kind) 
				continue;
			
			SkillInstance skill = (SkillInstance) SkillRegistry.get(skillId);
			// At max level the cost is hidden and the button gets the max-level image and stops
			// taking clicks.
			boolean maxed = (level == skill.getMaxLevel());
			View costView;
			if (maxed) {
				costView = findViewById(specs.costTooltipId);
				costView.setVisibility(View.INVISIBLE);
				View upgradeView = findViewById(specs.upgradeButtonId);
				upgradeView.setBackgroundResource(R.drawable.enhance_max_level);
				upgradeView.setClickable(false);
			} else {
				// Displayed cost is the skill's cost unit times 10000 gold
				String cost = "" + skill.getValue(level) * 10000;
				costView = findViewById(specs.costTooltipId);
				costView.setVisibility(View.VISIBLE);
				TextView2 costLabel = (TextView2) costView;
				costLabel.setText(cost);
			}
			TextView2 description = (TextView2) findViewById(specs.descriptionId);
			description.setText(skill.describeLevel(level));
			for (int i = 0; i < specs.tankIds.length; i++) {
				View tank = findViewById(specs.tankIds[i]);
				// Level 4 shows indicators 0 to 3 and hides the other six.
				int visibility = (i < level) ? View.VISIBLE : View.INVISIBLE;
				tank.setVisibility(visibility);
			}
		}
	}

	/**
	 * Matches the view id against the four upgrade button ids in SkillViewTable.
	 */
	boolean isUpgradeButton(View v) {
		int id = v.getId();
		SkillViewIds[] table = SkillViewTable.slots;

		int count = table.length;
		for (int index = 0; index < count; index++) {
			SkillViewIds specs = table[index];
			if (specs.upgradeButtonId == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For a view that is not an upgrade button, this reads the store with id -1.
	 */
	private int getLevel(View v) {
		int skillId = skillIdFor(v);
		return GameDataManager.getInstance().store.get(skillId);
	}

	private void showNotEnoughGold() {
		StoreLauncher.showGoldNotEnoughDialog(this);
	}

	private void onSkillUpdated(SkillKind kind) {
		GameHelper.updateStatusBar(this);
		refreshSkill(kind);
	}

	/**
	 * Returns -1 when the view is not one of the upgrade buttons.
	 */
	private static int skillIdFor(View v) {
		int skillId = -1;
		SkillViewIds[] table = SkillViewTable.slots;
		int count = table.length;
		for (int index = 0; index < count; index++) {
			SkillViewIds specs = table[index];
			if (specs.upgradeButtonId != v.getId()) 
				continue;
			
			skillId = SkillRegistry.idOf(specs.type);
			break;
		}

		return skillId;
	}

	/**
	 * inSubActivity is set before finishing. SelectCar is reopened only when the screen was
	 * started with from=SelectCar.
	 */
	public void back() {
		GameConfig.inSubActivity = true;

		// finish() only marks the activity to close, so the startActivity below still runs.
		finish();

		if (fromSelectCar)
			startActivity(new Intent(this.getApplicationContext(), SelectCar.class));
	}

	public void dummy(View tag) {
	}

	/**
	 * Goes through back() so the default back key also returns to SelectCar when the screen was
	 * opened from there.
	 */
	public void onBackPressed() {
		back();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools_enhance);

		Bundle bundle = getIntent().getExtras();
		if ((bundle != null) && ("SelectCar".equals(bundle.getString("from"))))
			fromSelectCar = true;

		// The next button is not used on this screen.
		findViewById(R.id.next).setVisibility(View.INVISIBLE);

		// Each kind is drawn before clicks are bound, so the first taps act on levels already
		// shown.
		onSkillUpdated(SkillKind.EMISSILE);
		onSkillUpdated(SkillKind.EMINE);
		onSkillUpdated(SkillKind.ESHIELD);
		onSkillUpdated(SkillKind.EACCELERATOR);

		bindClicks();
		GameHelper.updateStatusBar(this);
		if (GameDataManager.getInstance().rounds == 3) 
			showTutorialStep(1);
		else {
			showTutorialStep(0);
		}
		newPlayerGift.refreshGiftButtons();
	}

	protected void onResume() {
		super.onResume();
		newPlayerGift.refreshGiftButtons();
	}

	public void onUpgradeBtnClicked(View v) {
		int currentLevel = getLevel(v);
		SkillInstance skill = (SkillInstance) SkillRegistry.get(skillIdFor(v));
		// Price uses the current level; with getValue 3 the price is 30000.
		int price = 10000 * skill.getValue(currentLevel);
		if (currentLevel < skill.getMaxLevel()) {
			// The check is strict, so a balance equal to the price counts as not enough: 30000
			// coins against a 30000 price opens the dialog.
			if (GameDataManager.getInstance().getCoins() > price) {
				int newLevel = currentLevel + 1;
				skill.upgrade(newLevel);
				// Stores the balance minus the price. For example, 50000 gold with getValue = 2
				// leaves 30000.
				GameDataManager.getInstance().setCoins(GameDataManager.getInstance().getCoins() - price);
				onSkillUpdated(skill.getType());
				GameConfig.save(this);
			} else {
				// At max level neither branch runs, so a click does nothing and no dialog appears.
				showNotEnoughGold();
			}
		}
	}

	public void showNewPlayerGuide(View view) {
		int guideIndex = 0;
		// The view's tag holds the step number as text; a null or non-numeric tag throws
		// NumberFormatException, which returns without changing the tutorial.
		try {
			String tag = (String) view.getTag();
			guideIndex = Integer.parseInt(tag);
		} catch (NumberFormatException e) {
			return;
		}
		showTutorialStep(guideIndex);
	}

	public void store(View view) {
		GameConfig.inSubActivity = true;
		Intent intent = new Intent(getApplicationContext(), StoreBuyGold.class);
		// Unlike showNewPlayerGuide, a non-numeric tag here is not caught and throws. Tag 0 or 1
		// selects the page to open, and any other number sets none.
		int index = Integer.parseInt((String) view.getTag());
		startActivity(intent);
		if (index == 1)
			StoreBuyGold.setPendingPage(1);
		else if (index == 0)
			StoreBuyGold.setPendingPage(0);
	}
}
