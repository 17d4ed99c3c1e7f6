/*
 * Reads and writes boolean, string and int settings in the app's default SharedPreferences, and
 * every method looks the store up again from the Context it is given.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences.
 */
public class PrefManager {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean readPrefBoolean(Context context, String key) {
		// A key that was never saved reads as false.
		return prefs(context).getBoolean(key, false);
	}

	public static void savePrefBoolean(Context context, String key, boolean value) {
		// apply() updates memory at once and writes to disk in the background, so a read straight
		// after sees the new value.
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static String readPrefString(Context context, String key) {
		// A missing key gives an empty string, not null.
		return prefs(context).getString(key, "");
	}

	public static void savePrefString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static int readPrefInt(Context context, String key) {
		return readPrefInt(context, key, 0);
	}

	public static int readPrefInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void savePrefInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}
}
