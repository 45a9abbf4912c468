/*
 * Covers MainActivity from first launch. The tests check seeding of skins and screens, the
 * background, the ongoing notification, the torch switch with its beep, flash and SOS modes, the
 * lifecycle rules for the light, double back to exit and repainting on a skin broadcast. They also
 * check the BeepManager and SkinManager fallbacks. The light is read as the shadow Camera's flash
 * mode, reached by reflection through the activity's lightManager. Button state is read as the
 * drawable resource the switch image was created from. SOS timing runs on the main looper's
 * virtual clock.
 */
package com.galnera.light;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.galnera.light.beep.BeepManager;
import com.galnera.light.config.Config;
import com.galnera.light.screen.ScreenDataBase;
import com.galnera.light.skin.Skin;
import com.galnera.light.skin.SkinDataBase;
import com.galnera.light.skin.SkinManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends LightTest {

	private Context context = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs create, start and resume; idle() then runs what AsyncTasks posted back, so
	 * callers see seeded data and painted views.
	 */
	private ActivityController<MainActivity> start(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		return controller;
	}

	private Camera camera(MainActivity activity) {
		// Reads activity.lightManager and then its camera by reflection, so both field names must
		// match. Tests call it again after resume rather than reusing an old reference.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "lightManager"), "camera");
	}

	private int image(MainActivity activity) {
		ImageView view = (ImageView) activity.findViewById(R.id.switch_on);
		// Returns the resource the switch image was created from, such as R.drawable.switch_on or
		// switch_off.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startSeedsAndPaints() {
		// With notifications on before launch, the activity posts the notification checked below,
		// whose id is R.layout.notification.
		Config.setNotification(context, true);
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
		assertNotNull(com.alibaba.mobileim.FeedbackAPI.getFeedbackActivityIntent());
		// First launch seeds 8 screens and 11 skins.
		assertEquals(8, new ScreenDataBase().getScreens(activity).size());
		assertEquals(11, new SkinDataBase().getSkins(activity).size());
		int skin = new SkinManager().getSelectedSkin(new SkinDataBase(), activity).getBg();
		assertEquals(skin, ((ColorDrawable) activity.findViewById(R.id.bg).getBackground()).getColor());
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(R.layout.notification);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		// Tapping the notification launches with flash=true, the same extra that forces the torch
		// on in lightAtFirstResumeOnlyAndOffAtPause.
		assertTrue(tap.getBooleanExtra("flash", false));
	}

	@Test
	public void switchTurnsTorchOnAndOffWithBeep() {
		// Flash at launch is off, so the first click is what lights the torch. Sound is on, so
		// that click beeps.
		Config.setFlash(context, false);
		Config.setSound(context, true);
		// Registers the beep resource URI with the shadow media player as a 150 ms clip with no
		// preparation delay, so BeepManager can build a player that plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.beep), new ShadowMediaPlayer.MediaInfo(150, 0));
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
		assertEquals(R.drawable.switch_off, image(activity));
		activity.findViewById(R.id.switch_on).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
		assertEquals(R.drawable.switch_on, image(activity));
		// Reaches activity.beepManager.mediaPlayer by reflection; isPlaying right after the click
		// shows the beep started with the light.
		MediaPlayer beep = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "beepManager"), "mediaPlayer");
		assertTrue(beep.isPlaying());
		activity.findViewById(R.id.switch_on).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
		assertEquals(R.drawable.switch_off, image(activity));
	}

	@Test
	public void beepOnlyWithSound() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BeepManager beep = new BeepManager(activity);
		// Sound is off in a fresh test, so updatePrefs leaves the player null.
		beep.updatePrefs();
		assertNull(ReflectionHelpers.getField(beep, "mediaPlayer"));
		// sound on, but a player that could not be created
		Config.setSound(activity, true);
		beep.updatePrefs();
		// Nothing is asserted here: the test passes as long as playBeepSound and close do not
		// throw without a player.
		beep.playBeepSound();
		beep.close();
	}

	@Test
	public void lightAtFirstResumeOnlyAndOffAtPause() {
		ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_MAIN));
		MainActivity activity = controller.get();
		Camera camera = camera(activity);
		// Flash is on by default, so the first resume lights the torch.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		controller.pause();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		// Pause turns the torch off, releases the camera and resets the switch image.
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(R.drawable.switch_off, image(activity));
		controller.resume();
		// The torch stays off after this resume, because only the first resume lights it.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());

		Config.setFlash(context, false);
		// With flash off, a fresh launch stays dark unless its intent carries flash=true, as the
		// notification's does.
		activity = start(new Intent(Intent.ACTION_MAIN)).get();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
		activity = start(new Intent(Intent.ACTION_MAIN).putExtra("flash", true)).get();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
	}

	@Test
	public void sosPlaysOnceAndStops() {
		Config.setFlash(context, false);
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
		// Selecting SOS highlights its own menu background and sets the flash item back to its
		// plain style.
		activity.findViewById(R.id.sos_icon).performClick();
		assertEquals(R.drawable.menu_right_hover, shadowOf(activity.findViewById(R.id.sos_icon).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.menu_center_style, shadowOf(activity.findViewById(R.id.flash_icon).getBackground()).getCreatedFromResId());
		View switchOn = activity.findViewById(R.id.switch_on);
		switchOn.performClick();
		// The click starts the pattern; idle runs its first step, which turns the light on.
		idle();
		Camera camera = camera(activity);
		// on 400 ms, off 200 ms, on again
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		main.idleFor(Duration.ofMillis(400));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		main.idleFor(Duration.ofMillis(200));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		// the whole pattern takes 7600 ms, ends off and does not loop
		main.idleFor(Duration.ofMillis(7000));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		main.idleFor(Duration.ofMillis(2000));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

		// a second click stops it with the light off
		switchOn.performClick();
		// Restarts the finished pattern and runs its first step, so the next click lands while it
		// is running.
		idle();
		switchOn.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		main.idleFor(Duration.ofMillis(1000));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		// going back to flash mode stops it too
		switchOn.performClick();
		idle();
		// Switching to flash mid-pattern leaves the torch off a second later and highlights the
		// flash menu item.
		activity.findViewById(R.id.flash).performClick();
		main.idleFor(Duration.ofMillis(1000));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.menu_center_hover, shadowOf(activity.findViewById(R.id.flash_icon).getBackground()).getCreatedFromResId());
	}

	@Test
	public void backTwiceExits() {
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
		// The first back only shows a toast made of app_exit followed by app_name; the second,
		// straight after, finishes.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.app_exit) + activity.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void skinBroadcastRepaints() {
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
		// Index 10 is the last of the 11 seeded skins, unlike the first skin selected at launch.
		Skin last = new SkinDataBase().getSkins(activity).get(10);
		Config.setSkinId(activity, last.getId());
		// The activity reloads the selected skin on this local broadcast action. idle() delivers
		// the broadcast on the main looper, after which the background matches the stored skin.
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.galnera.light.skin_action"));
		idle();
		assertEquals(last.getBg(), ((ColorDrawable) activity.findViewById(R.id.bg).getBackground()).getColor());
	}

	@Test
	public void selectedSkinFallsBack() {
		SkinDataBase data = new SkinDataBase();
		SkinManager manager = new SkinManager();
		// nothing stored: the colour bg
		assertEquals(context.getResources().getColor(R.color.bg), manager.getSelectedSkin(data, context).getBg());
		List<Skin> skins = manager.initSkins(data, context);
		// initSkins stores the first skin's id as the selected one.
		assertEquals(skins.get(0).getId(), Config.getSkinId(context));
		Config.setSkinId(context, skins.get(3).getId());
		assertEquals(skins.get(3).getBg(), manager.getSelectedSkin(data, context).getBg());
		// the stored id is gone: the first skin
		data.deleteSkin(context, skins.get(3).getId());
		assertEquals(skins.get(0).getBg(), manager.getSelectedSkin(data, context).getBg());
	}
}
