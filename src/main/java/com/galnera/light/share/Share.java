package com.galnera.light.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * Opens the share panel of the service for a descriptor with the given text and image.
 */
public class Share {

	public void share(Activity activity, String descriptor, String content, String url, Bitmap image) {
		UMSocialService controller = UMServiceFactory.getUMSocialService(descriptor);
		// The callers' text already ends with the url, so url is not added again.
		controller.setShareContent(content);
		controller.setShareMedia(new UMImage(activity, image));
		controller.openShare(activity, false);
	}
}
