/*
 * Main flashlight screen: the switch image toggles the light in flash mode or runs a timed on/off
 * SOS sequence in sos mode, and the current mode is kept in menu. The LightManager is rebuilt and
 * its camera opened in each onResume and stopped in onPause, so every light action relies on a
 * resume having happened first. A background task fills the screen and skin stores when they are
 * empty. The background color follows the selected skin and is refreshed by a local broadcast. The
 * other buttons open ScreenActivity or SettingActivity, start a share, or call the ad manager.
 */
package com.galnera.light;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galnera.light.ad.AdManager;
import com.galnera.light.beep.BeepManager;
import com.galnera.light.config.Config;
import com.galnera.light.manager.LightManager;
import com.galnera.light.notification.NotificationHelper;
import com.galnera.light.screen.ScreenDataBase;
import com.galnera.light.screen.ScreenManager;
import com.galnera.light.share.Share;
import com.galnera.light.skin.Skin;
import com.galnera.light.skin.SkinDataBase;
import com.galnera.light.skin.SkinManager;
import com.galnera.light.view.ToastDialog;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity {

	private LinearLayout screen;
	private LinearLayout sos;
	private LinearLayout flash;
	private Button app;
	private Button setting;
	private Button share;
	private ImageView switch_on;
	private RelativeLayout bg;
	private Button screen_icon, flash_icon, sos_icon;
	private SkinReceive skinReceive;
	private IntentFilter filter;

	/**
	 * Delays in ms for the SOS sequence: the entry at index i is how long the state set at step i
	 * lasts, with even steps light on and odd steps off, giving three 400 ms flashes, three 1200
	 * ms flashes and three 400 ms flashes, separated by 200 ms of dark.
	 */
	private final int[] light_sos = { 400, 200, 400, 200, 400, 200, 1200, 200,
			1200, 200, 1200, 200, 400, 200, 400, 200, 400 };
	private LightManager lightManager;
	private BeepManager beepManager;
	private int menu = R.id.flash;
	private SkinManager skinManager = new SkinManager();
	private SkinDataBase skinData = new SkinDataBase();
	private ScreenManager screenManager = new ScreenManager();
	private ScreenDataBase screenData = new ScreenDataBase();

	/**
	 * isSOS is true while the sequence runs, and sosIndex is the next step; sosHandler is created
	 * with the activity on the main thread, so every step runs there.
	 */
	private boolean isSOS = false;
	private int sosIndex = 0;
	private Handler sosHandler = new Handler();
	private Runnable sosRunnable = new Runnable() {

		// Each step turns the light on for an even sosIndex and off for an odd one, then schedules
		// the next step after light_sos[sosIndex]; with 17 delays, step 16 lights for 400 ms, and
		// step 17 turns it off and, being past the end, calls stopSOS, so the sequence plays once
		// and does not repeat.
		public void run() {
			if (sosIndex % 2 == 0) {
				setOpen(true);
			} else {
				setOpen(false);
			}
			if (sosIndex < 0 || sosIndex >= light_sos.length) {
				stopSOS();
			} else {
				// Reschedules only while isSOS is set; stopSOS clears it.
				if (isSOS) {
					sosHandler.postDelayed(sosRunnable, light_sos[sosIndex++]);
				}
			}
		}

	};
	private AdManager adManager;
	private NotificationHelper notificationHelper;
	/**
	 * Starts at 0, so the first back press always shows the exit hint.
	 */
	private long exitTime;// 上次按返回键的时间
	ScreenTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 广告管理者
		adManager = new AdManager(this);
		adManager.init();

		// 声音管理者
		beepManager = new BeepManager(this);

		// 屏幕管理者
		loadScreens();

		notificationHelper = new NotificationHelper(this);
		bg = (RelativeLayout) findViewById(R.id.bg);

		// The screen row and its icon both open ScreenActivity; the flash and sos rows below
		// likewise share one action with their icons.
		screen = (LinearLayout) findViewById(R.id.screen);
		screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,
						ScreenActivity.class));
			}
		});
		screen_icon = (Button) findViewById(R.id.screen_icon);
		screen_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,
						ScreenActivity.class));
			}
		});

		flash = (LinearLayout) findViewById(R.id.flash);
		flash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMenu(R.id.flash);
			}
		});
		flash_icon = (Button) findViewById(R.id.flash_icon);
		flash_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMenu(R.id.flash);
			}
		});

		sos = (LinearLayout) findViewById(R.id.sos);
		sos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMenu(R.id.sos);
			}
		});
		sos_icon = (Button) findViewById(R.id.sos_icon);
		sos_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMenu(R.id.sos);
			}
		});

		switch_on = (ImageView) findViewById(R.id.switch_on);
		// Plays the beep, then acts on the current mode: flash mode inverts the state reported by
		// lightManager, sos mode starts or stops the sequence.
		switch_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				beepManager.playBeepSound();
				if (menu == R.id.flash) {
					setOpen(!lightManager.isOpen());
				} else if (menu == R.id.sos) {
					if (isSOS) {
						stopSOS();
					} else {
						startSOS();
					}
				}
			}
		});

		app = (Button) findViewById(R.id.app);
		app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adManager.loadApp();
			}
		});
		share = (Button) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 友盟分享
				Share share = new Share();
				share.share(
						MainActivity.this,
						Config.share,
						MainActivity.this.getString(R.string.app_summary) + "-"
								+ MainActivity.this.getString(R.string.app_url),
						MainActivity.this.getString(R.string.app_url),
						BitmapFactory.decodeResource(MainActivity.this
								.getResources(), R.drawable.icon_share));
			}
		});
		setting = (Button) findViewById(R.id.setting);
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置
				startActivity(new Intent(MainActivity.this,
						SettingActivity.class));
			}
		});

		// 注册皮肤更换广播监听
		skinReceive = new SkinReceive();
		// Skin changes arrive through this local broadcast action; the receiver is unregistered in
		// onDestroy.
		filter = new IntentFilter();
		filter.addAction("com.galnera.light.skin_action");
		LocalBroadcastManager.getInstance(this).registerReceiver(skinReceive,
				filter);

		// 设置皮肤
		initSkin();

		// The status notification is shown only when the stored setting in Config enables it.
		if (Config.getNotification(this))
			notificationHelper.showNotification();
	}

	/**
	 * Set at the end of the first onResume, so the light is switched on automatically once per
	 * activity instance and not on every return to the foreground.
	 */
	private boolean isInit = false;

	/**
	 * Restarts from step 0 and queues the first step with no delay on sosHandler.
	 */
	private void startSOS() {
		// 在handler中操作
		isSOS = true;
		sosIndex = 0;
		sosHandler.post(sosRunnable);
	}

	/**
	 * Drops any queued step before clearing the flag and turning the light off, so no pending step
	 * can switch it back on.
	 */
	private void stopSOS() {
		// 在handler中操作
		sosHandler.removeCallbacks(sosRunnable);
		isSOS = false;
		setOpen(false);
	}

	/**
	 * The switch image changes only when openLight reports success, so a failed call leaves the
	 * image showing the previous state.
	 */
	private void setOpen(boolean isOpen) {
		if (lightManager.openLight(isOpen)) {
			if (isOpen) {
				switch_on.setImageResource(R.drawable.switch_on);
			} else {
				switch_on.setImageResource(R.drawable.switch_off);
			}
		}
	}

	/**
	 * Picking the mode that is already active does nothing; otherwise a running SOS sequence is
	 * stopped (which also turns the light off), or the light is simply turned off, before the two
	 * icons swap hover backgrounds and menu is updated.
	 */
	private void setMenu(int id) {
		if (menu != id) {
			// 停止之前操作
			if (isSOS) {
				stopSOS();
			} else {
				setOpen(false);
			}
			if (id == R.id.flash) {
				flash_icon.setBackgroundResource(R.drawable.menu_center_hover);
				sos_icon.setBackgroundResource(R.drawable.menu_right_style);
			} else if (id == R.id.sos) {
				flash_icon.setBackgroundResource(R.drawable.menu_center_style);
				sos_icon.setBackgroundResource(R.drawable.menu_right_hover);
			}
			menu = id;
		}
	}

	// 加载屏幕和皮肤
	private void loadScreens() {
		// An earlier task is cancelled before a new one starts, and tasks run on the shared thread
		// pool rather than the serial executor.
		if (task != null)
			task.cancel(true);
		task = new ScreenTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Also called from SkinReceive each time the skin broadcast arrives.
	 */
	public void initSkin() {
		Skin skin = skinManager.getSelectedSkin(skinData, this);
		bg.setBackgroundColor(skin.getBg());
	}

	class SkinReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			initSkin();
		}

	}

	class ScreenTask extends AsyncTask<Void, Integer, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			// Each store is initialized through its manager only when it has no entries, so
			// existing data is left alone; the returned value is not used.
			if (screenData.isEmpty(MainActivity.this))
				screenManager.initScreens(screenData, MainActivity.this);
			if (skinData.isEmpty(MainActivity.this))
				skinManager.initSkins(skinData, MainActivity.this);

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit: a press at 10000 ms sets exitTime and shows the hint,
		// and a second press at 11500 ms gives 1500, which is not above 2000, so the default back
		// action runs.
		if (System.currentTimeMillis() - exitTime > 2000) {
			ToastDialog.showDefaut(MainActivity.this,
					getString(R.string.app_exit)
							+ getString(R.string.app_name), Toast.LENGTH_SHORT);
			exitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with stopCamera in onPause. The light is switched on here only on the first
		// resume, and only when the stored flash setting or a true "flash" extra on the launching
		// intent asks for it.
		lightManager = new LightManager();
		beepManager.updatePrefs();
		// If opening the camera throws, the automatic switch-on is skipped and the activity
		// carries on.
		try {
			lightManager.openCamera();
			Intent intent = getIntent();
			if (!isInit
					&& (Config.getFlash(this) || (intent != null
							&& intent.hasExtra("flash") && intent.getBooleanExtra("flash", false))))
				setOpen(true);
		} catch (Exception e) {
		}

		try {
			// 友盟分析
			MobclickAgent.onPageStart(getLocalClassName());
			MobclickAgent.onResume(this);
		} catch (Exception e) {
		}
		isInit = true;
	}

	@Override
	public void onPause() {
		// Stops SOS and turns the light off before the camera is stopped; the switch image is then
		// forced to off, because setOpen leaves it unchanged when openLight fails.
		stopSOS();
		lightManager.stopCamera();
		switch_on.setImageResource(R.drawable.switch_off);
		beepManager.close();

		try {
			// 友盟分析
			MobclickAgent.onPageEnd(getLocalClassName());
			MobclickAgent.onPause(this);
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes the skin receiver registered in onCreate.
		adManager.cancelApp();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(skinReceive);
		super.onDestroy();
	}
}
