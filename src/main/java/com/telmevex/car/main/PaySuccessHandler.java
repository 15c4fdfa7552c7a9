/*
 * On a successful payment, marks the order successful in Report, records a revenue entry, stores
 * the recharge in the local database and reports the success through PaymentReporter.
 */
package com.telmevex.car.main;

import android.app.Activity;

import com.telmevex.car.save.PersistenceHelper;
import com.telmevex.car.stats.PaymentReporter;
import com.telmevex.thirdparty.pay.PayItem2;
import com.telmevex.thirdparty.report.Report;

import java.util.Date;

class PaySuccessHandler implements com.telmevex.thirdparty.pay.PaySuccessListener {
	private final Activity activity;
	
	PaySuccessHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String orderId, PayItem2 item) {
		Report.order.reportSuccess(orderId);
		
		//添加收益打点记录
		Report.order.buy("RMB-"+item.name, 1, item.payType/100);
		
		//充值信息持久化到本地
		PersistenceHelper.getInstance().saveRecharge(item.payType/100+"", item.index,"1",null, new Date());
		
		PaymentReporter.reportPaySuccess(activity, item.name);
	}
}
