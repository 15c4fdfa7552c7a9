package com.telmevex.car.config;

import com.telmevex.thirdparty.pay.PaySdkFactory;
import com.telmevex.thirdparty.report.Report;

/**
 * sdk配置
 */
public class SdkConfig {
	/**
	 * 报告sdk类型
	 */
	public static final Report.ReportSdkType reportSdkType = Report.ReportSdkType.TALKING_GAME;

	/**
	 * 计费sdk类型
	 */
	public static final PaySdkFactory.PaySdkType paySdkType = PaySdkFactory.PaySdkType.MIFEI;
}
