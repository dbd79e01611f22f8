/*
 * Reads and writes string and boolean settings in the private SharedPreferences file named config.
 * Every call fetches that file through TcApplication.getInstance().
 */
package com.fenlezo.health.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlezo.health.android.TcApplication;

/**
 * SharedPreferences 存取，使用 TcApplication 的 Context
 */
public class Sp {

	private static final String SP_NAME = "config";

	private static SharedPreferences getSp() {
		return TcApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return getSp().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// apply writes to disk in the background, but getString sees the new value straight away.
		getSp().edit().putString(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getSp().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		getSp().edit().putBoolean(key, value).apply();
	}
}
