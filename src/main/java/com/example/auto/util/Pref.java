/*
 * Thin wrapper over the private shared preferences file named auto, plus a helper that converts dp
 * to pixels.
 */
package com.example.auto.util;

import android.content.Context;

/**
 * 应用的配置存储（SharedPreferences）
 */
public class Pref {

	private static final String NAME = "auto";

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so the value can be read as soon as the call returns.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * dp 转为像素
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5 pixels.
		return (int) (dpValue * scale + 0.5f);
	}
}
