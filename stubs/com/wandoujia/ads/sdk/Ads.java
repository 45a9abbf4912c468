package com.wandoujia.ads.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/** Stand-in for the ads SDK: logs init and preloads, gives a plain "Ad" banner and toasts the app wall. */
public class Ads {
	private static final String TAG = "Ads";

	public enum AdFormat { banner, appwall }

	public static void init(Context context, String appId, String secretKey) {
		Log.i(TAG, "init: " + appId);
	}

	public static void preLoad(String id, AdFormat format) {
		Log.i(TAG, "preload " + format + ": " + id);
	}

	public static View createBannerView(Context context, String id) {
		TextView view = new TextView(context);
		view.setText("Ad");
		return view;
	}

	public static void showAppWall(Context context, String id) {
		Toast.makeText(context, "App wall: " + id, Toast.LENGTH_SHORT).show();
	}
}
