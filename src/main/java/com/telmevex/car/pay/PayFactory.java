/*
 * Chooses and builds the pay manager. createManager first resolves the configured billing type,
 * turning AUTO into a type picked from the SIM card operator, and then creates the matching
 * manager. Exit calls the callback right away.
 */
package com.telmevex.car.pay;

import android.app.Activity;

import com.telmevex.android.AndroidUtils;
import com.telmevex.car.config.SdkConfig;
import com.telmevex.thirdparty.pay.ExitCallback;
import com.telmevex.thirdparty.pay.FreePayManager;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PaySdkFactory;

public class PayFactory extends PaySdkFactory {
	private static PayManager createPayer(Activity activity, PaySdkFactory.PaySdkType paySdkType) {
		PayManager payer = null;
		// Only FREE and MIFEI build a manager; any other type throws.
		switch (paySdkType) {
		case FREE:
			payer = new FreePayManager(activity);
			break;
		case MIFEI:
			payer = new MiFeiPay(activity);
			break;
		default:
			throw new RuntimeException("错误的计费sdk类型: " + paySdkType);
		}
		return payer;
	}

	private static PaySdkFactory.PaySdkType selectPayType(Activity activity) {
		PaySdkFactory.PaySdkType payType = SdkConfig.paySdkType;
		// Types other than AUTO pass through unchanged, so the configured MIFEI is returned as it
		// is.
		switch (payType) {
		case AUTO:
			// CMCC and CTCC map to MM, CUCC maps to LianTong, and any other card throws.
			AndroidUtils.Simcard simcard = AndroidUtils.getSimcard(activity);
			switch (simcard) {
			case CMCC:
				payType = PaySdkFactory.PaySdkType.MM;
				break;
			case CTCC:
				payType = PaySdkFactory.PaySdkType.MM;
				break;
			case CUCC:
				payType = PaySdkFactory.PaySdkType.LianTong;
				break;
			default:
				throw new RuntimeException("错误的sim卡类型: " + simcard);
			}
			break;
		}

		return payType;
	}

	@Override
	public PayManager createManager(Activity activity) {
		return createPayer(activity, selectPayType(activity));
	}

	@Override
	public void exit(Activity activity, ExitCallback exitCallback) {
		exitCallback.onExit();
	}
}
