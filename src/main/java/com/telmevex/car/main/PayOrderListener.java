/*
 * Registered as PayManager's name provider, but returns a fresh order id built from the product
 * id. Before returning, it reports the order with the item name, pay type, "CNY", flags and SDK
 * type, and logs the pay request through PaymentReporter.
 */
package com.telmevex.car.main;

import android.app.Activity;

import com.telmevex.car.stats.PaymentReporter;
import com.telmevex.thirdparty.pay.ItemNameProvider;
import com.telmevex.thirdparty.pay.PayItem2;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PaySdkFactory;
import com.telmevex.thirdparty.report.OrderIdFactory;
import com.telmevex.thirdparty.report.Report;

class PayOrderListener implements ItemNameProvider {
	private final Activity activity;
	
	PayOrderListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getItemName(PayItem2 item) {
		String orderId = OrderIdFactory.create(item.productId);
		PaySdkFactory.PaySdkType type = PayManager.getInstance().getType();
		Report.order.report(orderId, item.name, item.payType, "CNY", item.flags, "" + type);
		PaymentReporter.reportPayRequest(activity, item.name);
		
		return orderId;
	}
}
