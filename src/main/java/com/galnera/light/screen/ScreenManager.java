/*
 * Screen-colour and brightness utilities. initScreens seeds the database with eight default
 * colours and records the first as the selection in Config. getSelectedScreen resolves the current
 * screen by falling back from the stored id, to the first row, to an unsaved colour resource. The
 * brightness methods read the system-wide value but change only the given activity's window.
 */
package com.galnera.light.screen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.view.WindowManager;

import com.galnera.light.R;
import com.galnera.light.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen manager
 * 
 */
public class ScreenManager {
	public static final String SCREEN_ACTION = "com.galnera.light.screen_action";

	// get the system brightness
	public int getScreenBrightness(Activity activity) {
		// Stays 0 if the system brightness setting is missing.
		int nowBrightnessValue = 0;
		ContentResolver resolver = activity.getContentResolver();
		try {
			nowBrightnessValue = android.provider.Settings.System.getInt(
					resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {

		}
		return nowBrightnessValue;
	}

	// set the window brightness
	public void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Maps the 0–255 range to a window brightness fraction, e.g. 128 becomes 128 / 255 ≈
		// 0.502.
		lp.screenBrightness = (float) brightness / 255;
		activity.getWindow().setAttributes(lp);
	}

	public List<Screen> initScreens(ScreenDataBase screenDataBase, Context c) {
		List<Screen> screens = new ArrayList<Screen>();
		// default white
		Screen screen = new Screen(0, Color.WHITE);
		screenDataBase.addScreen(c, screen);
		// Only the first, white screen becomes the stored selection; it is saved after its insert
		// has assigned the id.
		Config.setScreenId(c, screen.getId());
		screens.add(screen);
		screen = new Screen(0, -1349512);
		screenDataBase.addScreen(c, screen);
		screens.add(screen);
		screen = new Screen(0, -817830);
		screenDataBase.addScreen(c, screen);
		screens.add(screen);
		screen = new Screen(0, -1400540);
		screenDataBase.addScreen(c, screen);
		screens.add(screen);
		screen = new Screen(0, -11227562);
		screenDataBase.addScreen(c, screen);
		screens.add(screen);
		screen = new Screen(0, -13392932);
		screenDataBase.addScreen(c, screen);
		screens.add(screen);
		screen = new Screen(0, -10985814);
		screenDataBase.addScreen(c, screen);
		screens.add(screen);
		screen = new Screen(0, -8039775);
		screenDataBase.addScreen(c, screen);
		screens.add(screen);
		return screens;
	}

	public Screen getSelectedScreen(ScreenDataBase screenDataBase, Context c) {
		// The fallback order is the id stored in Config, then the first row in the table, then a
		// Screen with id 0 built from R.color.bg, so the result is never null.
		Screen screen = screenDataBase.getScreen(c, Config.getScreenId(c));
		if (screen == null) {
			screen = screenDataBase.getTopScreen(c);
		}
		if (screen == null) {
			screen = new Screen(0, c.getResources().getColor(R.color.bg));
		}
		return screen;
	}

}
