/*
 * When the payment SDK signals it is prepared, sends the game start message through GameLauncher.
 */
package com.telmevex.car.main;

import com.telmevex.car.util.GameLauncher;
import com.telmevex.thirdparty.pay.PayPrepareCallback;

class PayCallbackAdapter extends PayPrepareCallback {
	@Override
	public void onPrepare() {
		GameLauncher.sendStartMessage();
	}
}
