/*
 * Runs the main menu. Its buttons start SelectCar, the settings or the store, and it shows the new
 * player's gift and, on coming back from a race, the ranking carried in the intent. Every start
 * from this activity goes through the overridden startActivity, which marks the next screen as a
 * sub screen first. onResume refreshes the status bar and the gift buttons each time the menu
 * shows again.
 */
package com.telmevex.car.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.selectcar.SelectCar;
import com.telmevex.car.view2d.set.Set;
import com.telmevex.car.view2d.store.StoreBuyGold;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.woo3d.sound.SoundManager;

/**
 * 主菜单: the first game screen. The other screens open on top of it and come back to it, so it
 * stays alive under them (the pay SDK was set up with it).
 */
public class MainActivity extends BaseGameActivity {
	private NewPlayerGift newPlayerGift;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);

		// Built before the launcher check and kept in a field, since onResume uses it on every
		// return to the menu.
		newPlayerGift = new NewPlayerGift(this, 1);
		// The new player's gift page greets a player who comes from the launcher.
		if (getIntent().getBooleanExtra("fromLauncher", false))
			newPlayerGift.showNewPlayerGift();
		showRanking(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A menu that is already running gets the race's result here rather than in onCreate.
		showRanking(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameHelper.updateStatusBar(this);
		newPlayerGift.refreshGiftButtons();
		newPlayerGift.checkRewardTimer();
	}

	/** Back from a race, shows the ranking reached there (a percentage) when there is one. */
	private void showRanking(Intent intent) {
		int ranking = intent.getIntExtra("ranking", 0);
		// A missing "ranking" extra reads as 0, so no toast is shown. For example, backFromRace
		// with ranking 35 shows "ranking: 35%".
		if (intent.getBooleanExtra("backFromRace", false) && ranking > 0)
			Toast.makeText(this, "ranking: " + ranking + "%", Toast.LENGTH_SHORT).show();
	}

	/** Every screen opened from here is a sub screen, so the menu music plays on. */
	@Override
	public void startActivity(Intent intent) {
		GameConfig.inSubActivity = true;
		super.startActivity(intent);
	}

	public void start(View v) {
		SoundManager.getInstance().playSound(R.raw.main_begin_voice);
		// SelectCar reads "from" from any extras it gets, so it is started with none.
		startActivity(new Intent(getApplicationContext(), SelectCar.class));
	}

	public void settings(View v) {
		GameHelper.startActivity(this, Set.class);
	}

	/** Tag "0" opens the store on its diamond page, "1" on its gold page. */
	public void store(View v) {
		// A tag that is not a number throws NumberFormatException.
		int page = Integer.parseInt((String) v.getTag());
		startActivity(new Intent(getApplicationContext(), StoreBuyGold.class));
		StoreBuyGold.setPendingPage(page);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called here: the pay SDK's exit runs, then finish closes the
		// menu.
		PayManager.getInstance().exitApp(this);
		finish();
	}
}
