package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/** Stand-in for the social-share SDK's config: looks up the sign-in handler for a request code. */
public class SocializeConfig {
	/** A handler exists only for a sign-in that was started; this stand-in starts none, so always null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
