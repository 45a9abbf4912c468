package com.alibaba.mobileim;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the IM SDK's feedback: builds a system "send" intent carrying the title. */
public class FeedbackAPI {
	/** Callback the real SDK would report to; the project passes null. */
	public interface Callback {
	}

	private static Context context;
	private static String title;

	public static void initFeedback(Application application, String appKey, String feedbackTitle, Callback callback) {
		context = application;
		title = feedbackTitle;
	}

	/** Null until initFeedback has run. */
	public static Intent getFeedbackActivityIntent() {
		if (context == null)
			return null;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
