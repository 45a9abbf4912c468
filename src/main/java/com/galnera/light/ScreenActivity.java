/*
 * Full-screen light page: the background color comes from the selected entry of an index list,
 * which is built from ScreenDataBase on a background task. A horizontal fling or a strobe timer
 * moves that selection. One vertical bar sets screen brightness with an offset of 30, and a second
 * sets the strobe period in milliseconds. A toolbar appears on touch and hides 5 seconds after the
 * finger lifts. Timer ticks and delayed hides are sent as messages to handlers built in the
 * constructor, so the list and toolbar are changed on the main thread. Coming back from settings
 * with RESULT_OK reloads the list.
 */
package com.galnera.light;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.galnera.light.ad.AdManager;
import com.galnera.light.adapter.IndexAdapter;
import com.galnera.light.config.Config;
import com.galnera.light.screen.Screen;
import com.galnera.light.screen.ScreenDataBase;
import com.galnera.light.screen.ScreenManager;
import com.galnera.light.share.Share;
import com.galnera.light.view.IndexListView;
import com.galnera.light.view.VerticalSeekBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScreenActivity extends Activity implements GestureDetector.OnGestureListener {

	/**
	 * Minimum horizontal travel, in pixels, between the start and end of a fling for it to change
	 * the selection.
	 */
	final private int FlingDis = 200;
	/**
	 * Message codes: HIDE_TOOL is sent to actionHandler and SOS to handler.
	 */
	final private int HIDE_TOOL = 1;
	final private int SOS = 2;
	/**
	 * Lowest brightness the bar can set: progress 0 maps to brightness 30.
	 */
	final private int minBrightness = 30;

	private RelativeLayout tool;
	private RelativeLayout bg;
	private ImageView screen_close;

	private Button app;
	private Button setting;
	private Button share;
	private VerticalSeekBar light_bar;
	private VerticalSeekBar sos_bar;
	private IndexListView indexList;
	private IndexAdapter indexAdapter;

	/**
	 * The strobe's current task and timer; both are null while the strobe is stopped.
	 */
	private TimerTask task;
	private Timer timer;
	private Handler handler;
	private Handler actionHandler;
	private GestureDetector gestureDetector;
	private ScreenManager screenManager = new ScreenManager();
	private ScreenDataBase screenData = new ScreenDataBase();
	private AdManager adManager;

	/**
	 * Both handlers use the no-argument Handler constructor, which binds them to the creating
	 * thread's looper; the activity is constructed on the main thread, so their messages run
	 * there.
	 */
	public ScreenActivity() {
		super();
		// 交给主线程去做
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Ticks that arrive before the list has loaded are ignored; each SOS tick moves
				// the selection forward by one.
				if (indexAdapter != null) {
					if (msg.what == SOS) {
						indexAdapter.setSelectedIndex(indexAdapter
								.getSelectedIndex() + 1);
					}
				}
			}
		};

		actionHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == HIDE_TOOL) {
					tool.setVisibility(View.GONE);
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_screen);

		adManager = new AdManager(this);

		indexList = (IndexListView) findViewById(R.id.indexList);
		loadScreens();

		bg = (RelativeLayout) findViewById(R.id.bg);
		tool = (RelativeLayout) findViewById(R.id.tool);

		sos_bar = (VerticalSeekBar) findViewById(R.id.sos_bar);
		light_bar = (VerticalSeekBar) findViewById(R.id.light_bar);
		gestureDetector = new GestureDetector(this);

		// 亮度调节
		light_bar.setProgress(screenManager.getScreenBrightness(this)
				- minBrightness);
		// The bar was set to the current brightness minus 30 before this listener was attached, so
		// that first setProgress does not write brightness back; afterwards progress 100 sets
		// brightness 130.
		light_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 设置当前屏幕亮度
				screenManager.setScreenBrightness(ScreenActivity.this,
						progress + minBrightness);
			}
		});

		// 闪屏调节
		sos_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The progress is the strobe period in ms, and every change restarts the timer.
				startSos(progress);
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
				Share share = new Share();
				share.share(ScreenActivity.this, Config.share,
						ScreenActivity.this.getString(R.string.app_summary)
								+ "-"
								+ ScreenActivity.this
										.getString(R.string.app_url),
						ScreenActivity.this.getString(R.string.app_url),
						BitmapFactory.decodeResource(
								ScreenActivity.this.getResources(),
								R.drawable.icon_share));
			}
		});
		setting = (Button) findViewById(R.id.setting);
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScreenActivity.this,
						SettingActivity.class);
				// Request code 1 marks the settings page; onActivityResult reloads the list when
				// that page returns RESULT_OK.
				startActivityForResult(intent, 1);
			}
		});
		screen_close = (ImageView) findViewById(R.id.screen_close);
		screen_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	ScreenTask screenTask;

	// 加载屏幕
	private void loadScreens() {
		// A cancelled AsyncTask skips onPostExecute, so an older load cannot replace the adapter
		// after a newer one.
		if (screenTask != null)
			screenTask.cancel(true);
		screenTask = new ScreenTask();
		screenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 频闪
	 */
	private void startSos(int period) {
		// Any running timer is stopped first, so moving the bar never stacks timers; a period of 0
		// leaves the strobe off, and 250 fires the first tick after 250 ms and then every 250 ms.
		cancelSos();
		if (period > 0) {
			task = new TimerTask() {
				@Override
				public void run() {
					// The timer runs on its own thread, so it only sends a message and leaves the
					// list change to handler.
					Message message = handler.obtainMessage(SOS);
					handler.sendMessage(message);
				}
			};
			timer = new Timer();
			timer.schedule(task, period, period);
		}
	}

	/**
	 * 取消频闪
	 */
	private void cancelSos() {
		// Timer.cancel ends the timer's thread, so a fresh Timer is made on each start; clearing
		// the fields makes a repeated call do nothing.
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 显示工具栏
	 */
	private void showTool() {
		// Cancels any pending hide, so a new touch keeps the toolbar up.
		cancelTool();
		if (tool.getVisibility() == View.GONE) {
			tool.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏工具栏
	 */
	private void hideTool() {
		// Schedules the hide 5000 ms ahead and replaces any earlier pending one; nothing is
		// scheduled when the toolbar is already gone.
		cancelTool();
		if (tool.getVisibility() == View.VISIBLE) {
			Message msg = actionHandler.obtainMessage(HIDE_TOOL);
			actionHandler.sendMessageDelayed(msg, 5000);
		}
	}

	/**
	 * 取消隐藏工具栏
	 */
	private void cancelTool() {
		actionHandler.removeMessages(HIDE_TOOL);
	}

	@Override
	protected void onDestroy() {
		adManager.cancelApp();
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before child views see the touch, so every press shows the toolbar and every
		// release starts the hide countdown, whether or not a child handles the event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			showTool();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			hideTool();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child consumed go to the gesture detector, which calls onFling and the
		// other listener methods.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only horizontal travel counts: 250 px to the right selects the previous entry, 250 px to
		// the left the next, and anything within 200 px either way does nothing; the fling is
		// reported as handled in every case.
		if (indexAdapter != null) {
			float x = e2.getX() - e1.getX();
			if (x > FlingDis) {// 向右滑
				indexAdapter.setSelectedIndex(indexAdapter.getSelectedIndex() - 1);
			} else if (x < (-FlingDis)) {// 向左滑动
				indexAdapter.setSelectedIndex(indexAdapter.getSelectedIndex() + 1);
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	class ScreenTask extends AsyncTask<Void, Integer, List<Screen>> {

		@Override
		protected List<Screen> doInBackground(Void... params) {
			// Reads the stored screens off the main thread.
			return screenData.getScreens(ScreenActivity.this);
		}

		@Override
		protected void onPostExecute(List<Screen> result) {
			// Each load builds a new adapter that replaces the old one; its listener sets the
			// background to the bg color of each newly selected screen.
			indexAdapter = new IndexAdapter(ScreenActivity.this, indexList,
					result, new IndexAdapter.OnScreenChangedListener() {
						@Override
						public void screenChanged(int index, Screen screen) {
							bg.setBackgroundColor(screen.getBg());
						}
					});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSocialService mController = UMServiceFactory
				.getUMSocialService(Config.share);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		// 设置值回来，重新加载
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			loadScreens();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The strobe restarts from the bar's current value because onPause cancelled it, and a
		// hide is scheduled so the toolbar does not stay up.
		startSos(sos_bar.getProgress());
		hideTool();
		try {
			// 友盟分析
			MobclickAgent.onPageStart(getLocalClassName());
			MobclickAgent.onResume(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		// Stops the strobe timer and any pending hide while the activity is not in front.
		cancelSos();
		cancelTool();
		try {
			// 友盟分析
			MobclickAgent.onPageEnd(getLocalClassName());
			MobclickAgent.onPause(this);
		} catch (Exception e) {
		}
		super.onPause();
	}
}
