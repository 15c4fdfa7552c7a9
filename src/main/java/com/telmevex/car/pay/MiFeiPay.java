/*
 * Pay manager for the MIFEI billing service. doPay shows a wait dialog and asks the billing API to
 * charge the item's product id. The callback hides the dialog, maps the result to success or
 * failure and passes it to onPayFinished. Exit does nothing.
 */
package com.telmevex.car.pay;

import android.app.Activity;

import com.m.ms.api.pay.GPay;
import com.m.ms.api.pay.GPayAPI;
import com.pokegame.moto.R;
import com.telmevex.thirdparty.pay.PayItem2;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PayOptions;
import com.telmevex.thirdparty.pay.PayOutcome;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.pay.PaySdkFactory;

public class MiFeiPay extends PayManager {
	private boolean initialized2 = false;

	public MiFeiPay(Activity activity) {
		super(activity);
	}

	@Override
	public PaySdkFactory.PaySdkType getType() {
		return PaySdkFactory.PaySdkType.MIFEI;
	}

	@Override
	protected void exit(Activity activity) {}

	@Override
	protected void doPay(Activity activity, final String payPoint, final PayItem2 payItem, final PayOptions payOptions, final PayResult payCallback) {
		LoadingDialog.show(activity,R.layout.activity_wait);
		GPay.getAPI().pay(activity, payItem.productId, new GPayAPI.GPayCallback() {
			@Override
			public void onResult(int result, String order) {
				LoadingDialog.dismiss();

				PayOutcome payOutcome = new PayOutcome();
				// Only code 0 counts as success; any other code is a failure, with the returned
				// order string kept as the message.
				if (result == 0) {//支付成功
					payOutcome.result = PayResult.Result.SUCCESS;
				} else {
					payOutcome.result = PayResult.Result.FAILED;
					payOutcome.message = order;
				}

				onPayFinished(payPoint, payItem, payOptions, payOutcome, payCallback);
			}
		});
	}

}
