/*
 * Opens the StoreBuyGold activity and shows the two currency-shortage dialogs that lead to it.
 * Each confirm listener sets the store's pending page and then calls startStore, which always
 * passes NONE. startStoreWithBack plays the button sound, sets GameConfig.inSubActivity and
 * launches the store with the chosen StoreBackTarget in the "back" extra.
 */
package com.telmevex.car.view2d.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.store.StoreBuyGold;
import com.telmevex.woo3d.sound.SoundManager;

public class StoreLauncher {
	public static void startStore(Context context) {
		startStoreWithBack(context, StoreBackTarget.NONE);
	}

	public static void startStoreWithBack(Context context, StoreBackTarget backTarget) {
		SoundManager.getInstance().playSound(R.raw.btn_voice);
		GameConfig.inSubActivity = true;

		// The context must be an Activity, because it is cast for startActivity; any other Context
		// throws ClassCastException.
		Intent intent = new Intent(context, StoreBuyGold.class);
		intent.putExtra("back", backTarget);
		((Activity) context).startActivity(intent);
	}
	
	public static void showGoldNotEnoughDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Gold not enough, Buy ?");
		// Confirming here leads to store page 1, and the diamond dialog below leads to page 0.
		builder.setPositiveButton("Confrim", new BuyGoldConfirmListener(context));
		builder.setNegativeButton("Cancel", new CancelDialogListener());
		builder.create().show();
	}
	
	public static void showDiamondInsufficientDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Diamond is insufficient, Buy ?");
		builder.setPositiveButton("Confirm", new BuyDiamondConfirmListener(context));
		builder.setNegativeButton("Cancel", new CancelDiamondDialogListener());
		builder.create().show();
	}
}
