package com.alibaba.mobileim;

import android.app.Application;
import android.util.Log;

/** Stand-in for the IM SDK: logs the app key it was initialised with. */
public class YWAPI {
	public static void init(Application application, String appKey) {
		Log.i("YWAPI", "init: " + appKey);
	}
}
