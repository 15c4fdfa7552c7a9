/*
 * Creates one instance on the first getInstance call, opening the private "UserRecord" preferences
 * and copying the stored totalPay (default 0) into a static field. Later calls reuse that instance
 * and ignore their context.
 */
package com.telmevex.car.play.data;

import android.content.Context;
import android.content.SharedPreferences;

public class UserRecord {
	private static UserRecord instance;
	
	private SharedPreferences prefs;
	private static int totalPay = 0;
	
	private UserRecord(Context context) {
		prefs = context.getSharedPreferences("UserRecord", Context.MODE_PRIVATE);
		loadTotalPay();
	}
	
	public static UserRecord getInstance(Context context) {
		if(instance == null) {
			instance = new UserRecord(context);
		}
		return instance;
	}
	
	private void loadTotalPay() {
		totalPay = prefs.getInt("totalPay", 0);
	}
	
}
