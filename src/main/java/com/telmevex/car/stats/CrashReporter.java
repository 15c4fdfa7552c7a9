/*
 * Builds one crash event from the throwable's type, memory figures, player flags, the current
 * screen and the session length, then sends it through Report.tracker. Memory and time are
 * reported as range labels rather than raw values.
 */
package com.telmevex.car.stats;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.telmevex.thirdparty.report.Report;
import com.telmevex.thirdparty.report.ReportMapBuilder;
import com.telmevex.woo3d.util.MemoryMonitor;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

public class CrashReporter {

	public static void reportCrash(Context context, Throwable ex) {
		Map params = null;
		// Only out-of-memory and null-pointer errors get their own category; every other throwable
		// shares one.
		if (ex instanceof OutOfMemoryError) {
			params = ReportMapBuilder.create("原因", "内存不足");
		} else if (ex instanceof NullPointerException) {
			params = ReportMapBuilder.create("原因", "NullPointer");
		} else {
			params = ReportMapBuilder.create("原因", "其它");
		}

		MemoryMonitor.init(context);
		MemoryMonitor monitor = MemoryMonitor.getInstance();
		monitor.refresh();

		// Formats megabyte values as whole numbers rounded half-up, for example 12.5 gives "13".
		DecimalFormat df = new DecimalFormat("####0");
		df.setRoundingMode(RoundingMode.HALF_UP);

		String limitLabel = String.valueOf(monitor.memoryLimit) + "M";

		int sysFree = (int) MemoryMonitor.getInstance().availableMemory;
		String freeLabel = "<10M";
		// Bounds are strict, so a value on a boundary falls into the lower range. For example,
		// exactly 100 is reported as "50 - 100M", and 10 or less as "<10M".
		if (sysFree > 100) {
			freeLabel = ">100M";
		} else if (sysFree > 50) {
			freeLabel = "50 - 100M";
		} else if (sysFree > 25) {
			freeLabel = "25 - 50M";
		} else if (sysFree > 10) {
			freeLabel = "10 - 25M";
		} else {
			freeLabel = "<10M";
		}

		long vmTotal = Runtime.getRuntime().totalMemory();
		long vmFree = Runtime.getRuntime().freeMemory();
		String vmUsage = df.format(vmTotal / 1048576.0F - vmFree / 1048576.0F) + "M";

		long nativeAllocated = Debug.getNativeHeapAllocatedSize();
		String nativeUsage = df.format(nativeAllocated / 1048576.0F) + "M";

		// Total use is VM used (total minus free) plus native allocated, all converted to
		// megabytes.
		String usageLabel = df.format(vmTotal / 1048576.0F - vmFree / 1048576.0F + nativeAllocated / 1048576.0F);
		usageLabel += "M";

		params.put("系统", Build.VERSION.RELEASE);
		params.put("内存上限", limitLabel);
		params.put("系统空闲内存", freeLabel);
		params.put("app已用VM内存", vmUsage);
		params.put("app已用native内存", nativeUsage);
		params.put("app已用总内存", usageLabel);

		params.put("是否为新玩家", GameStats.newPlayer);
		params.put("是否为第一场比赛", GameStats.firstRace);
		params.put("崩溃时所在界面", GameStats.getCurrentScreen());

		// whole seconds only
		float period = (int) GameStats.getPlayTimeSeconds();
		String periodLabel = "<10秒";
		// Because of the int cast, 30.9 seconds becomes 30. That is not over 30, so it lands in
		// the 10–30 second range. The same strict comparison applies at each bound.
		if (period > 1800) {
			periodLabel = ">30分钟";
		} else if (period > 600) {
			periodLabel = "10 - 30分钟";
		} else if (period > 300) {
			periodLabel = "5 - 10分钟";
		} else if (period > 60) {
			periodLabel = "1 - 5分钟";
		} else if (period > 30) {
			periodLabel = "30秒 - 1分钟";
		} else if (period > 10) {
			periodLabel = "10 - 30秒 ";
		} else {
			periodLabel = "<10秒";
		}
		
		params.put("本次游戏时长", periodLabel);

		Report.tracker.onEvent(context, "游戏崩溃", params);
	}

}
