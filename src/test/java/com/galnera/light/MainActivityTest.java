package com.galnera.light;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.galnera.light.config.Config;
import com.galnera.light.screen.ScreenDataBase;
import com.galnera.light.skin.Skin;
import com.galnera.light.skin.SkinDataBase;
import com.galnera.light.skin.SkinManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends LightTest {

	private Context context = RuntimeEnvironment.getApplication();

	private ActivityController<MainActivity> start(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		return controller;
	}

	private Camera camera(MainActivity activity) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "lightManager"), "camera");
	}

	private int image(MainActivity activity) {
		ImageView view = (ImageView) activity.findViewById(R.id.switch_on);
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startSeedsAndPaints() {
		Config.setNotification(context, true);
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
		assertNotNull(com.alibaba.mobileim.FeedbackAPI.getFeedbackActivityIntent());
		assertEquals(8, new ScreenDataBase().getScreens(activity).size());
		assertEquals(11, new SkinDataBase().getSkins(activity).size());
		int skin = new SkinManager().getSelectedSkin(new SkinDataBase(), activity).getBg();
		assertEquals(skin, ((ColorDrawable) activity.findViewById(R.id.bg).getBackground()).getColor());
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(R.layout.notification);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertTrue(tap.getBooleanExtra("flash", false));
	}

	@Test
	public void switchTurnsTorchOnAndOff() {
		Config.setFlash(context, false);
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
		assertEquals(R.drawable.switch_off, image(activity));
		activity.findViewById(R.id.switch_on).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
		assertEquals(R.drawable.switch_on, image(activity));
		activity.findViewById(R.id.switch_on).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
		assertEquals(R.drawable.switch_off, image(activity));
	}

	@Test
	public void networkProbe() {
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
		System.out.println("NET " + Config.isNetWork(activity));
	}
}
