/*
 * Exercises ScreenActivity, the full-screen colour light. The tests cover choosing a colour from
 * the index strip, brightness from the vertical light bar, swipes that step through screens, the
 * strobe bar, the auto-hiding toolbar and the reload after settings. The 8 default screens are
 * seeded before the activity starts. The selected index is read by reflection from the activity's
 * IndexAdapter, colour from R.id.bg's ColorDrawable and brightness from the window attributes.
 */
package com.galnera.light;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.galnera.light.adapter.IndexAdapter;
import com.galnera.light.config.Config;
import com.galnera.light.screen.Screen;
import com.galnera.light.screen.ScreenDataBase;
import com.galnera.light.screen.ScreenManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreenActivityTest extends LightTest {

	private Context context = RuntimeEnvironment.getApplication();

	private List<Screen> seed() {
		// Returns the seeded screens in stored order, the same order the index strip and selection
		// indices follow.
		return new ScreenManager().initScreens(new ScreenDataBase(), context);
	}

	private ScreenActivity start(Intent intent) {
		// idle() after setup runs posted work, so the index list and background are filled in
		// before any assert.
		ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	private static int bg(Activity activity) {
		return ((ColorDrawable) activity.findViewById(R.id.bg).getBackground()).getColor();
	}

	private static int selected(ScreenActivity activity) {
		// Reads the private indexAdapter field by reflection; its selected index is a position in
		// the screen list.
		return ((IndexAdapter) ReflectionHelpers.getField(activity, "indexAdapter")).getSelectedIndex();
	}

	private static MotionEvent event(int action, float x, float y) {
		// Only the x and y of these events matter to the checks below.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
	}

	private static float brightness(Activity activity) {
		return activity.getWindow().getAttributes().screenBrightness;
	}

	// from the main screen's button, pick a colour, set brightness, close
	@Test
	public void screenLightAsUserRunsIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		idle();
		List<Screen> screens = new ScreenDataBase().getScreens(context);
		// Selecting screen 2 in Config before the click makes the activity open on that screen.
		Config.setScreenId(context, screens.get(2).getId());
		main.findViewById(R.id.screen_icon).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ScreenActivity.class.getName(), started.getComponent().getClassName());
		ScreenActivity activity = start(started);
		ViewGroup index = (ViewGroup) activity.findViewById(R.id.indexList);
		assertEquals(8, index.getChildCount());
		assertEquals(screens.get(2).getBg(), bg(activity));
		assertTrue(index.getChildAt(2).findViewById(R.id.color).isSelected());

		// Tapping item 4 repaints, stores its id as the selected screen and moves the mark from
		// item 2 to item 4.
		index.getChildAt(4).performClick();
		assertEquals(screens.get(4).getBg(), bg(activity));
		assertEquals(screens.get(4).getId(), Config.getScreenId(context));
		assertTrue(index.getChildAt(4).findViewById(R.id.color).isSelected());
		assertFalse(index.getChildAt(2).findViewById(R.id.color).isSelected());

		((SeekBar) activity.findViewById(R.id.light_bar)).setProgress(100);
		// Fits brightness = (progress + 30) / 255, so 100 gives 130/255. The bar test below gets 1
		// at 225 and 30/255 at 0 from the same formula.
		assertEquals(130 / 255f, brightness(activity), 1e-6);

		activity.findViewById(R.id.screen_close).performClick();
		assertTrue(activity.isFinishing());
	}

	// swipes over 200 px move next/previous, wrapping; shorter ones do nothing
	@Test
	public void flingMovesAndWraps() {
		List<Screen> screens = seed();
		ScreenActivity activity = start(null);
		MotionEvent from = event(MotionEvent.ACTION_DOWN, 300, 100);
		// x goes from 300 to 501, a change of +201, which is over 200. The selection moves back
		// one, wrapping from 0 to 7, the last of 8.
		activity.onFling(from, event(MotionEvent.ACTION_UP, 501, 100), 0, 0);
		assertEquals(7, selected(activity));
		assertEquals(screens.get(7).getBg(), bg(activity));
		// A change of -201 moves forward one, wrapping 7 to 0, and again from 0 to 1, which is
		// also stored in Config.
		activity.onFling(from, event(MotionEvent.ACTION_UP, 99, 100), 0, 0);
		assertEquals(0, selected(activity));
		activity.onFling(from, event(MotionEvent.ACTION_UP, 99, 100), 0, 0);
		assertEquals(1, selected(activity));
		assertEquals(screens.get(1).getId(), Config.getScreenId(context));
		// +200 exactly is not over the threshold. Nor is the last swipe's x change of -200, even
		// with a y change of 300, so the selection stays at 1.
		activity.onFling(from, event(MotionEvent.ACTION_UP, 500, 100), 0, 0);
		activity.onFling(from, event(MotionEvent.ACTION_UP, 100, 400), 0, 0);
		assertEquals(1, selected(activity));
	}

	// the strobe bar cycles the screens at its period; 0 stops it
	@Test
	public void strobeCyclesAndStops() throws InterruptedException {
		seed();
		ScreenActivity activity = start(null);
		SeekBar sos = (SeekBar) activity.findViewById(R.id.sos_bar);
		// Progress 100 starts the strobe; the selection leaving 0 shows that a tick ran.
		sos.setProgress(100);
		// the real Timer posts to the main looper; poll until a tick has landed
		for (int i = 0; i < 500 && selected(activity) == 0; i++) {
			Thread.sleep(10);
			idle();
		}
		assertNotEquals(0, selected(activity));
		sos.setProgress(0);
		// A short wait lets any tick already queued land before the selection is recorded. No
		// change in the next 300 ms shows the timer stopped.
		Thread.sleep(50);
		idle();
		int stopped = selected(activity);
		Thread.sleep(300);
		idle();
		assertEquals(stopped, selected(activity));
	}

	// the toolbar hides 5 s after a touch is lifted and shows on the next touch
	@Test
	public void toolbarHidesAfterTouchAndShowsAgain() {
		seed();
		ScreenActivity activity = start(null);
		View tool = activity.findViewById(R.id.tool);
		activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 150, 20));
		// a finger down cancels the hide that resume scheduled
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.VISIBLE, tool.getVisibility());
		activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 150, 20));
		// At 4900 ms after the lift the toolbar is still up; 100 ms more reaches 5 s and it is
		// gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals(View.VISIBLE, tool.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.GONE, tool.getVisibility());
		activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 150, 20));
		// A down shows it at once, with no looper run.
		assertEquals(View.VISIBLE, tool.getVisibility());
	}

	// only RESULT_OK from settings reloads the screens
	@Test
	public void settingsResultReloadsScreens() {
		seed();
		ScreenActivity activity = start(null);
		activity.findViewById(R.id.setting).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SettingActivity.class.getName(), sent.intent.getComponent().getClassName());
		// Writes a ninth screen straight to the database; the strip shows it only after a reload.
		new ScreenDataBase().addScreen(context, new Screen(0, 0xff123456));
		ViewGroup index = (ViewGroup) activity.findViewById(R.id.indexList);
		// A cancelled result leaves the strip at 8; RESULT_OK rebuilds it from the database,
		// giving 9.
		shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(8, index.getChildCount());
		shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals(9, index.getChildCount());
	}

	// VerticalSeekBar maps y to progress (bottom 0, top max) and reports it
	@Test
	public void verticalBarTouchMapsYToProgress() {
		seed();
		ScreenActivity activity = start(null);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.light_bar);
		// Measures and lays out the bar at 40 by 200 by hand, so touch y maps over a known height.
		bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
		assertEquals(200, bar.getHeight());
		bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 0));
		// y 0 is the top: progress 225, the maximum here, and full brightness.
		assertEquals(225, bar.getProgress());
		assertEquals(1f, brightness(activity), 1e-6);
		bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 100));
		// y 100 is half way: 225 × (200 − 100) / 200 = 112.5, reported as 113.
		assertEquals(113, bar.getProgress());
		bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 200));
		// y 200 is the bottom: progress 0 and brightness 30/255, the lowest the formula gives.
		assertEquals(0, bar.getProgress());
		assertEquals(30 / 255f, brightness(activity), 1e-6);
	}
}
