/*
 * Static helpers for app settings and environment checks. Six values (update, sound, flash,
 * notification, skin, screen) live in one private SharedPreferences file named by preference. Each
 * getter supplies its own default, and each setter writes with a synchronous commit and returns
 * whether that write succeeded. setPermissions opens a system settings screen, isNetWork reports
 * connectivity, and getVersionCode and getVersionName read this package's own manifest data. No
 * method keeps state between calls, so they can be called in any order.
 */
package com.galnera.light.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class Config {

  public static String share = "com.galnera.light.share";

  /**
   * Name of the SharedPreferences file shared by every getter and setter below; changing it
   * orphans all previously saved settings.
   */
  public static String preference = "com.galnera.light";

  // updating
  public static final String updateUrl = "http://updates.example/lightupdate.html";

  /**
   * Preference keys; each is read and written only by its matching getter and setter pair.
   */
  private static String update = "update";

  private static String sound = "sound";

  private static String flash = "flash";

  private static String notification = "notification";

  private static String skin = "skin";

  private static String screen = "screen";

  /**
   * Tries three settings screens in turn, from most to least specific: this app's details page,
   * then the installed-apps list, then the main settings page. Each later intent is tried only if
   * starting the previous one threw, and a failure of the last is ignored, so the caller is never
   * told whether anything opened.
   */
  public static void setPermissions(Context c) {
    try {
      // URL类: 统一资源定位符; URI类: 统一资源标志符; Uri类: 通用资源标识符
      Uri packageURI = Uri.parse("package:" + c.getPackageName());
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
      c.startActivity(intent);
    } catch (Exception ex1) {
      try {
        Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
        c.startActivity(intent);
      } catch (Exception ex2) {
        try {
          Intent intent = new Intent("android.settings.SETTINGS");
          c.startActivity(intent);
        } catch (Exception ex3) {
        }
      }
    }
  }

  /**
   * Returns true as soon as any network reported by the ConnectivityManager is CONNECTED. It
   * returns false when none is connected or when the array is null.
   */
  public static boolean isNetWork(Context context) {
    ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo[] info = mgr.getAllNetworkInfo();
    if (info != null) {
      for (int i = 0; i < info.length; i++) {
        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Defaults to 0 when no update value has been stored yet.
   */
  public static long getUpdate(Context c) {
    SharedPreferences preferences = c.getSharedPreferences(preference, Context.MODE_PRIVATE);
    return preferences.getLong(update, 0);
  }

  /**
   * commit() writes synchronously on the calling thread and returns false if the write failed;
   * every setter here follows the same pattern.
   */
  public static boolean setUpdate(Context c, long l) {
    SharedPreferences preferences = c.getSharedPreferences(preference, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong(update, l);
    return editor.commit();
  }

  public static boolean getSound(Context c) {
    SharedPreferences preferences = c.getSharedPreferences(preference, Context.MODE_PRIVATE);
    return preferences.getBoolean(sound, false);
  }

  public static boolean setSound(Context c, boolean s) {
    SharedPreferences preferences = c.getSharedPreferences(preference, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(sound, s);
    return editor.commit();
  }

  /**
   * Flash is the only boolean setting that defaults to true; sound and notification default to
   * false.
   */
  public static boolean getFlash(Context c) {
    SharedPreferences preferences = c.getSharedPreferences(preference, Context.MODE_PRIVATE);
    return preferences.getBoolean(flash, true);
  }

  public static boolean setFlash(Context c, boolean s) {
    SharedPreferences preferences = c.getSharedPreferences(preference, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(flash, s);
    return editor.commit();
  }

  public static boolean getNotification(Context c) {
    SharedPreferences preferences = c.getSharedPreferences(preference, Context.MODE_PRIVATE);
    return preferences.getBoolean(notification, false);
  }

  public static boolean setNotification(Context c, boolean s) {
    SharedPreferences preferences = c.getSharedPreferences(preference, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(notification, s);
    return editor.commit();
  }

  /**
   * The skin id defaults to 1, but the screen id defaults to 0.
   */
  public static long getSkinId(Context c) {
    SharedPreferences preferences = c.getSharedPreferences(preference, Context.MODE_PRIVATE);
    return preferences.getLong(skin, 1);
  }

  public static boolean setSkinId(Context c, long s) {
    SharedPreferences preferences = c.getSharedPreferences(preference, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong(skin, s);
    return editor.commit();
  }

  /**
   * ScreenManager.getSelectedScreen looks up this id and falls back when no row matches it.
   */
  public static long getScreenId(Context c) {
    SharedPreferences preferences = c.getSharedPreferences(preference, Context.MODE_PRIVATE);
    return preferences.getLong(screen, 0);
  }

  public static boolean setScreenId(Context c, long s) {
    SharedPreferences preferences = c.getSharedPreferences(preference, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong(screen, s);
    return editor.commit();
  }

  /**
   * Reads versionCode from this package's own PackageInfo and returns 0 if the package lookup
   * throws NameNotFoundException.
   */
  public static int getVersionCode(Context c) {
    int i = 0;
    try {
      PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
      i = pi.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return i;
  }

  /**
   * Same lookup as getVersionCode but for versionName; if the lookup throws, the initial value is
   * returned unchanged.
   */
  public static String getVersionName(Context c) {
    String i = "";
    try {
      PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
      i = pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return i;
  }

  // feedback
  public static final String feedbackKey = "YOUR_FEEDBACK_KEY";
}
