package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the social-share SDK's WeChat callback screen: closes at once. */
public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
