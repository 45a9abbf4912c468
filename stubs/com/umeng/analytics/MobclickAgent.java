/*
 * Only logs each event; the real Umeng SDK records them for analytics.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics SDK: logs page and visit events. */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onPageStart(String page) {
		Log.i(TAG, "page start: " + page);
	}

	public static void onPageEnd(String page) {
		Log.i(TAG, "page end: " + page);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume: " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause: " + context.getClass().getName());
	}
}
