package com.umeng.socialize.sso;

import android.content.Intent;

/** Stand-in for the social-share SDK's sign-in handler: receives the sign-in activity result. */
public abstract class UMSsoHandler {
	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
