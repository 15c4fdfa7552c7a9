/*
 * Null-safe emptiness test; toInt trims before parsing, so " 7 " gives 7 and "12a" throws
 * NumberFormatException.
 */
package com.telmevex.car.save.util;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 空串或 null 时为 0
	 */
	public static int toInt(String s) {
		return isEmpty(s) ? 0 : Integer.parseInt(s.trim());
	}
}
