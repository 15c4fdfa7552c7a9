/*
 * Sends payment events, all under one event name, for requests, successes and failures, each
 * carrying the item involved.
 */
package com.telmevex.car.stats;

import android.content.Context;

import com.telmevex.thirdparty.report.Report;
import com.telmevex.thirdparty.report.ReportMapBuilder;

import java.util.Map;

public class PaymentReporter {

	public static void reportPaySuccess(Context context, String item) {
		// put on the same key replaces the placeholder value, so the event records only the item.
		Map<String, String> params = ReportMapBuilder.create("成功", "支付成功");
		params.put("成功", item);
		Report.tracker.onEvent(context, "计费情况", params);
	}

	public static void reportPayFailure(Context context, String item,
			String reason) {
		Map<String, String> params = null;

		params = ReportMapBuilder.create("失败原因", reason);
		Report.tracker.onEvent(context, "计费情况", params);

		params = ReportMapBuilder.create("失败item", item);
		Report.tracker.onEvent(context, "计费情况", params);
	}

	public static void reportPayRequest(Context context, String item) {
		Map<String, String> params = ReportMapBuilder.create("支付请求", "请求支付");
		// As in the success report, the item replaces the placeholder under the same key.
		params.put("支付请求", item);
		Report.tracker.onEvent(context, "计费情况", params);
	}
}
