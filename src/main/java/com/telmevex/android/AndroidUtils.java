/*
 * Maps the SIM's operator code, read from the telephony service, to one of the Simcard operators
 * by the code lists in the switch. Any string not in those lists gives UNKNOWN.
 */
package com.telmevex.android;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class AndroidUtils {
	/** 手机卡运营商 */
	public enum Simcard {
		CMCC, CTCC, CUCC, UNKNOWN
	}

	/** 按SIM卡的MCC+MNC判断运营商 */
	public static Simcard getSimcard(Activity activity) {
		String op = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// A switch on a null String throws NullPointerException, so null is sent to UNKNOWN before
		// the switch.
		if (op == null) {
			return Simcard.UNKNOWN;
		}
		switch (op) {
		case "46000": case "46002": case "46004": case "46007": case "46008":
			return Simcard.CMCC;
		case "46003": case "46005": case "46011":
			return Simcard.CTCC;
		case "46001": case "46006": case "46009":
			return Simcard.CUCC;
		default:
			return Simcard.UNKNOWN;
		}
	}
}
