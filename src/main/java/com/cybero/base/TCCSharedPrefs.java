/*
 * Wraps one private SharedPreferences file named after the package, reading and writing string and
 * long values by key, with a default returned when a key is absent.
 */
package com.cybero.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps small values over the app's shared preferences.
 */
public class TCCSharedPrefs {

	private static TCCSharedPrefs instance;

	private final Context context;
	private final SharedPreferences prefs;

	private TCCSharedPrefs(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static TCCSharedPrefs getInstance(Context context) {
		// A different Context object, compared by identity, gets a new wrapper; both wrappers open
		// the same file.
		if (instance == null || instance.context != context) {
			instance = new TCCSharedPrefs(context);
		}
		return instance;
	}

	public String getStringPreference(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public long getLongPreference(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public void storeStringPreference(String key, String value) {
		// apply writes to disk in the background, yet a read straight after already sees the new
		// value.
		prefs.edit().putString(key, value).apply();
	}

	public void storeLongPreference(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}
}
