/*
 * Runs SettingActivity as a user would, starting from the main screen, whose first launch seeds 11
 * skins and 8 screens. Helpers click a view and idle, tap grid items and check the selection mark,
 * answer the started editor with a chosen colour, and confirm the reset dialog. The skin and
 * screen tests walk through add, edit, delete down to the floor and reset. Along the way they
 * check Config, the database, grid counts and the colours on both the settings head and the
 * still-open main screen. Other tests cover the add caps, the flash, sound and notification
 * toggles, outward intents and the about page.
 */
package com.galnera.light;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.FeedbackAPI;
import com.galnera.light.config.Config;
import com.galnera.light.screen.ScreenDataBase;
import com.galnera.light.skin.Skin;
import com.galnera.light.skin.SkinDataBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends LightTest {

	/**
	 * Opaque red and blue, used as editor results so stored colours are easy to tell from seeded
	 * ones.
	 */
	private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

	// the main screen, whose first run seeds the skins and screens
	static MainActivity main() {
		// idle() after setup runs posted work, so skins and screens exist before settings opens.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		idle();
		return main;
	}

	// settings, opened with the main screen's button
	static SettingActivity open(MainActivity main) {
		main.findViewById(R.id.setting).performClick();
		// The settings intent is the one recorded by startActivity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		// startActivity is also recorded with request code -1
		shadowOf(main).getNextStartedActivityForResult();
		// Draining that extra record above keeps edit()'s getNextStartedActivityForResult from
		// returning the settings intent instead of the editor's.
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		idle();
		return a;
	}

	// text of the latest ToastDialog toast
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Null when no toast has been shown in this test; the delete and add checks use that to
		// tell that no refusal appeared yet.
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// idle() after each click lets its posted effects land before the next assert.
		idle();
	}

	private static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int color(Activity a, int id) {
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	private static int count(Activity a, int grid) {
		return ((GridView) a.findViewById(grid)).getAdapter().getCount();
	}

	// taps grid item i; true when only that item shows its mark
	private static boolean pick(Activity a, int grid, int i) {
		GridView g = (GridView) a.findViewById(grid);
		// Passes child i with position and id i. The loop then requires the R.id.selected mark on
		// child i and on no other visible child.
		g.performItemClick(g.getChildAt(i), i, i);
		idle();
		for (int j = 0; j < g.getChildCount(); j++)
			if ((g.getChildAt(j).findViewById(R.id.selected).getVisibility() == View.VISIBLE) != (j == i))
				return false;
		return true;
	}

	// answers the editor the button started; returns the intent it was started with
	private static Intent edit(Activity a, int button, int bg) {
		click(a, button);
		Intent editor = shadowOf(a).getNextStartedActivityForResult().intent;
		Intent result = new Intent().putExtra("bg", bg);
		// Only an edit starts the editor with an id. Copying it back makes the result an update;
		// without it the result adds a new item.
		if (editor.hasExtra("id"))
			result.putExtra("id", editor.getLongExtra("id", 0));
		shadowOf(a).receiveResult(editor, Activity.RESULT_OK, result);
		idle();
		return editor;
	}

	// the confirm dialog's "sure"
	private static void confirm() {
		// Finds the sure button in the latest dialog's window, so a button must have opened the
		// confirm dialog first.
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.sure).performClick();
		idle();
	}

	@Test
	public void skins() {
		MainActivity main = main();
		SettingActivity a = open(main);
		SkinDataBase data = new SkinDataBase();
		click(a, R.id.skin);
		assertEquals(View.VISIBLE, a.findViewById(R.id.skin_setting).getVisibility());
		// Opening the section turns the arrow to arrow_top; closing it at the end brings back
		// arrow_bottom.
		assertEquals(R.drawable.arrow_top, image(a, R.id.skin_arrow));
		// pick: saved, header and main screen repainted
		assertTrue(pick(a, R.id.gridSkin, 3));
		Skin s = data.getSkins(a).get(3);
		assertEquals(s.getId(), Config.getSkinId(a));
		assertEquals(s.getBg(), color(a, R.id.head));
		// The still-open main activity repaints too, so both screens follow the selected skin.
		assertEquals(s.getBg(), color(main, R.id.bg));
		// add: appended and selected
		assertEquals(SkinActivity.class.getName(), edit(a, R.id.add_skin, RED).getComponent().getClassName());
		// 11 seeded plus the new one; the new skin also becomes the selection.
		assertEquals(12, count(a, R.id.gridSkin));
		assertEquals(RED, data.getSkin(a, Config.getSkinId(a)).getBg());
		assertEquals(RED, color(main, R.id.bg));
		// edit: the editor starts from the selected colour, the result updates it
		assertEquals(RED, edit(a, R.id.edit_skin, BLUE).getIntExtra("bg", 0));
		assertEquals(12, data.getSkins(a).size());
		assertEquals(BLUE, data.getSkins(a).get(11).getBg());
		assertEquals(BLUE, color(a, R.id.head));
		// delete: the selection steps back to the last one left
		click(a, R.id.delete_skin);
		assertEquals(11, data.getSkins(a).size());
		// Deleting the selected last skin selects index 10, the new last one.
		assertEquals(data.getSkins(a).get(10).getId(), Config.getSkinId(a));
		assertEquals(data.getSkins(a).get(10).getBg(), color(main, R.id.bg));
		// i from 11 down to 2 is 10 clicks, taking 11 skins down to 1 with no toast.
		for (int i = 11; i > 1; i--)
			click(a, R.id.delete_skin);
		assertNull(toast());
		click(a, R.id.delete_skin);
		// With one skin left, delete is refused with a toast and the grid keeps 1.
		assertEquals(a.getString(R.string.delete_skin), toast());
		assertEquals(1, count(a, R.id.gridSkin));
		// reset after the confirm dialog
		click(a, R.id.init_skin);
		confirm();
		assertEquals(11, count(a, R.id.gridSkin));
		assertEquals(11, data.getSkins(a).size());
		// The reset also repaints the main screen, to R.color.bg1.
		assertEquals(a.getResources().getColor(R.color.bg1), color(main, R.id.bg));
		click(a, R.id.skin);
		assertEquals(View.GONE, a.findViewById(R.id.skin_setting).getVisibility());
		assertEquals(R.drawable.arrow_bottom, image(a, R.id.skin_arrow));
	}

	@Test
	public void screens() {
		SettingActivity a = open(main());
		ScreenDataBase data = new ScreenDataBase();
		click(a, R.id.screen);
		assertEquals(View.VISIBLE, a.findViewById(R.id.screen_setting).getVisibility());
		assertEquals(R.drawable.arrow_top, image(a, R.id.screen_arrow));
		// Until a screen is picked the result is RESULT_CANCELED; a pick sets RESULT_OK, the code
		// ScreenActivity reloads on.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertTrue(pick(a, R.id.gridScreen, 2));
		assertEquals(data.getScreens(a).get(2).getId(), Config.getScreenId(a));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(ScreenColorActivity.class.getName(), edit(a, R.id.add_screen, RED).getComponent().getClassName());
		assertEquals(9, count(a, R.id.gridScreen));
		assertEquals(RED, data.getScreen(a, Config.getScreenId(a)).getBg());
		assertEquals(RED, edit(a, R.id.edit_screen, BLUE).getIntExtra("bg", 0));
		assertEquals(9, data.getScreens(a).size());
		assertEquals(BLUE, data.getScreens(a).get(8).getBg());
		// two always stay
		for (int i = 9; i > 2; i--)
			click(a, R.id.delete_screen);
		assertEquals(2, data.getScreens(a).size());
		assertEquals(data.getScreens(a).get(1).getId(), Config.getScreenId(a));
		assertNull(toast());
		click(a, R.id.delete_screen);
		assertEquals(a.getString(R.string.delete_screen), toast());
		assertEquals(2, count(a, R.id.gridScreen));
		click(a, R.id.init_screen);
		confirm();
		// The reset restores the 8 seeded screens.
		assertEquals(8, count(a, R.id.gridScreen));
		assertEquals(8, data.getScreens(a).size());
		click(a, R.id.screen);
		assertEquals(View.GONE, a.findViewById(R.id.screen_setting).getVisibility());
	}

	@Test
	public void addLimits() {
		SettingActivity a = open(main());
		// 20 skins and 12 screens still take one more
		for (int i = 11; i < 21; i++)
			edit(a, R.id.add_skin, i);
		for (int i = 8; i < 13; i++)
			edit(a, R.id.add_screen, i);
		assertEquals(21, count(a, R.id.gridSkin));
		assertEquals(13, count(a, R.id.gridScreen));
		click(a, R.id.add_skin);
		assertEquals(a.getString(R.string.add_skin_tip), toast());
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		click(a, R.id.add_screen);
		assertEquals(a.getString(R.string.add_screen_tip), toast());
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void toggles() {
		// from Android 7 on, world-readable settings throw
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		SettingActivity a = open(main());
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// Flash starts checked while sound and notification start off, so one click each flips
		// them.
		assertEquals(R.drawable.check_pressed, image(a, R.id.flash_on));
		click(a, R.id.sound);
		assertTrue(Config.getSound(a));
		assertEquals(R.drawable.check_pressed, image(a, R.id.sound_on));
		click(a, R.id.flash);
		assertFalse(Config.getFlash(a));
		assertEquals(R.drawable.check, image(a, R.id.flash_on));
		click(a, R.id.notification);
		assertTrue(Config.getNotification(a));
		assertEquals(R.drawable.check_pressed, image(a, R.id.notification_on));
		// The notification is posted as ongoing while the option is on, and removed when it is
		// turned off.
		assertTrue((shadowOf(nm).getNotification(R.layout.notification).flags & Notification.FLAG_ONGOING_EVENT) != 0);
		click(a, R.id.notification);
		assertFalse(Config.getNotification(a));
		assertEquals(R.drawable.check, image(a, R.id.notification_on));
		assertNull(shadowOf(nm).getNotification(R.layout.notification));
	}

	@Test
	public void praiseWechatShareAdvice() {
		SettingActivity a = open(main());
		ShadowActivity sa = shadowOf(a);
		click(a, R.id.praise);
		Intent market = sa.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Praise opens a market details link for the app's own package.
		assertEquals(Uri.parse("market://details?id=com.galnera.light"), market.getData());
		click(a, R.id.wechat);
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// The wechat button copies R.string.weixin to the clipboard, shows a toast and starts an
		// activity in the package named in the next assert.
		assertEquals(a.getString(R.string.weixin), cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(a.getString(R.string.weixin_number_copy), toast());
		assertEquals("com.tencent.mm", sa.getNextStartedActivity().getComponent().getPackageName());
		click(a, R.id.share);
		Intent chooser = sa.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text joins app_summary and app_url with "-", sent inside a chooser.
		assertEquals(a.getString(R.string.app_summary) + "-" + a.getString(R.string.app_url), send.getStringExtra(Intent.EXTRA_TEXT));
		click(a, R.id.advice);
		assertTrue(FeedbackAPI.getFeedbackActivityIntent().filterEquals(sa.getNextStartedActivity()));
		// no market app
		shadowOf(a.getApplication()).checkActivities(true);
		click(a, R.id.praise);
		assertEquals(a.getString(R.string.marketnotfound), toast());
	}

	@Test
	public void about() {
		SettingActivity a = open(main());
		click(a, R.id.about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
		click(about, R.id.email);
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The email button sends to app_email through a mailto URI; url opens app_url and back
		// finishes the about page.
		assertEquals(Uri.parse("mailto:" + a.getString(R.string.app_email)), mail.getData());
		click(about, R.id.url);
		assertEquals(Uri.parse(a.getString(R.string.app_url)), shadowOf(about).getNextStartedActivity().getData());
		click(about, R.id.back);
		assertTrue(about.isFinishing());
	}
}
