/*
 * Failure listener for payments. It reports the item name and the outcome's message to
 * PaymentReporter, against the activity given at initialization.
 */
package com.telmevex.car.main;

import android.app.Activity;

import com.telmevex.car.stats.PaymentReporter;
import com.telmevex.thirdparty.pay.PayFailureListener;
import com.telmevex.thirdparty.pay.PayItem2;
import com.telmevex.thirdparty.pay.PayOutcome;

class PayResultListener implements PayFailureListener {
	private final Activity activity;
	
	PayResultListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String orderId, PayItem2 item, PayOutcome outcome) {
		// A null item is reported with a null name instead of being dereferenced.
		PaymentReporter.reportPayFailure(activity, item == null ? null : item.name, outcome.message);
	}
}
