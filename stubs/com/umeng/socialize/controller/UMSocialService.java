package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

/** Stand-in for the social-share SDK: holds the share content and opens Android's share chooser. */
public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String content;
	private UMImage media;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareMedia(UMImage media) {
		this.media = media;
	}

	/** Sends the text through the system chooser; the flag is not used here. */
	public void openShare(Activity activity, boolean forceShowPanel) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(Intent.createChooser(send, null));
	}
}
