/*
 * Checks the ad entry points and a few Config helpers under Robolectric. It covers the app
 * button's toast online and offline, and how AdManager.loadAd fills a container and shows its
 * border strips for each AdBorderType. It also checks that the two share callback activities are
 * declared and finish at once, and that Config opens the app details screen and keeps the update
 * time.
 */
package com.galnera.light;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnera.light.ad.AdBorderType;
import com.galnera.light.ad.AdManager;
import com.galnera.light.config.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdAndConfigTest extends LightTest {

	private Context context = RuntimeEnvironment.getApplication();

	@Test
	public void appButtonShowsTheWall() throws Exception {
		// adInit is static shared state, so it is set before the click and does not depend on what
		// earlier tests left in it.
		AdManager.adInit = false;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		activity.findViewById(R.id.app).performClick();
		idle();
		assertEquals("App wall: " + AdManager.APP_WALL, ShadowToast.getTextOfLatestToast());

		// offline, before the wall was loaded
		AdManager.adInit = false;
		// Marks the default network inactive on the shadow ConnectivityManager, so the next click
		// takes the offline branch. That branch shows a custom toast whose R.id.text holds
		// net_fail.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		activity.findViewById(R.id.app).performClick();
		TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals(context.getString(R.string.net_fail), text.getText().toString());
	}

	@Test
	public void bannerFramedByItsBorders() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdBorderType[] types = { AdBorderType.all, AdBorderType.top, AdBorderType.bottom, AdBorderType.none };
		String[] shown = { "top bottom ", "top ", "bottom ", "" };
		for (int i = 0; i < types.length; i++) {
			// Alternates adInit: true for all and bottom, false for top and none, so both states
			// meet two border types each.
			AdManager.adInit = i % 2 == 0;
			LinearLayout container = new LinearLayout(activity);
			new AdManager(activity).loadAd(container, types[i]);
			idle();
			View ad = container.getChildAt(0);
			assertEquals(1, ((LinearLayout) ad.findViewById(R.id.adView)).getChildCount());
			// Builds a string from the visible strips, so all gives "top bottom " and none gives
			// "". It is compared with shown[i], and the type's name labels a failure.
			String borders = (ad.findViewById(R.id.adTop).getVisibility() == View.VISIBLE ? "top " : "")
					+ (ad.findViewById(R.id.adBottom).getVisibility() == View.VISIBLE ? "bottom " : "");
			assertEquals(types[i].name(), shown[i], borders);
		}
	}

	@Test
	public void shareCallbacksOpen() throws Exception {
		PackageManager pm = context.getPackageManager();
		// getActivityInfo throws NameNotFoundException for a component missing from the manifest,
		// so these calls fail the test unless both activities are declared.
		pm.getActivityInfo(new ComponentName(context, WXEntryActivity.class), 0);
		pm.getActivityInfo(new ComponentName(context, YXEntryActivity.class), 0);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(YXEntryActivity.class).setup().get().isFinishing());
	}

	@Test
	public void configOpensDetailsAndKeepsUpdateTime() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Config.setPermissions(activity);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
		assertEquals(Uri.parse("package:com.galnera.light"), intent.getData());
		// Round trip: the stored long must come back unchanged.
		Config.setUpdate(activity, 1234567L);
		assertEquals(1234567L, Config.getUpdate(activity));
	}
}
