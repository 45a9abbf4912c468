package com.umeng.socialize.yixin.controller.activity;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the social-share SDK's Yixin callback screen: closes at once. */
public class YXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
