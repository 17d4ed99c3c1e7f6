/*
 * Writes debug and info lines to Logcat under one tag, and a null message prints as "null".
 */
package com.ixvitro.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "TheZones";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
