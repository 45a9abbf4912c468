/*
 * Drives the two colour editors the way settings opens them, and checks the colour picker they
 * use. open() seeds the databases when empty, clicks a settings button, takes the intent settings
 * started for a result and builds the editor from it. It keeps settings in a field so later steps
 * can act on it. Picks are made by touching one of the renderer's colour circles, read by
 * reflection, and checked against the picker, the editor's head background and the result intent.
 * The last test uses a bare ColorPickerView to check setColor and its listener.
 */
package com.galnera.light;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galnera.light.colorpicker.ColorCircle;
import com.galnera.light.colorpicker.ColorPickerView;
import com.galnera.light.colorpicker.OnColorSelectedListener;
import com.galnera.light.colorpicker.renderer.ColorWheelRenderer;
import com.galnera.light.colorpicker.renderer.FlowerColorWheelRenderer;
import com.galnera.light.colorpicker.renderer.SimpleColorWheelRenderer;
import com.galnera.light.screen.Screen;
import com.galnera.light.screen.ScreenDataBase;
import com.galnera.light.screen.ScreenManager;
import com.galnera.light.skin.SkinDataBase;
import com.galnera.light.skin.SkinManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ColorEditorTest extends LightTest {

	private Context context = RuntimeEnvironment.getApplication();
	/**
	 * Set by each open() call; tests use it while the editor is still up.
	 */
	private SettingActivity settings;

	// seeds skins and screens as MainActivity does, clicks a settings button, builds the editor
	private <T extends Activity> T open(Class<T> editor, int button) {
		if (new SkinDataBase().isEmpty(context))
			new SkinManager().initSkins(new SkinDataBase(), context);
		if (new ScreenDataBase().isEmpty(context))
			new ScreenManager().initScreens(new ScreenDataBase(), context);
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		idle();
		settings.findViewById(button).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
		// Fails early if the button started some activity other than the expected editor.
		assertEquals(editor.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(editor, intent).setup().get();
		idle();
		return activity;
	}

	private static ColorWheelRenderer renderer(View picker) {
		// Reads the private renderer field by reflection, so the field name must stay in step with
		// ColorPickerView.
		return ReflectionHelpers.getField(picker, "renderer");
	}

	// touches 1 px off a circle's centre, down then up
	private static void touch(View v, ColorCircle c) {
		long t = SystemClock.uptimeMillis();
		// Down and up share one timestamp and position, so the picker sees a tap inside the circle
		// rather than a drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.getX() + 1, c.getY() + 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, c.getX() + 1, c.getY() + 1, 0));
	}

	private static int bg(Activity a) {
		return ((ColorDrawable) a.findViewById(R.id.head).getBackground()).getColor();
	}

	@Test
	public void skinEditorAddsPickedColour() {
		SkinActivity editor = open(SkinActivity.class, R.id.add_skin);
		ColorPickerView picker = (ColorPickerView) editor.findViewById(R.id.bg_color);
		// A positive width shows that setup laid the picker out, which the touch below relies on
		// since it uses on-screen circle coordinates.
		assertTrue(picker.getWidth() > 0);
		assertTrue(renderer(picker) instanceof FlowerColorWheelRenderer);
		List<ColorCircle> circles = renderer(picker).getColorCircleList();
		// Takes the middle entry of the circle list, so the pick is neither the first nor the last
		// circle.
		ColorCircle c = circles.get(circles.size() / 2);
		touch(picker, c);
		assertEquals(c.getColor(), picker.getSelectedColor());
		assertEquals(c.getColor(), bg(editor));
		// picking another skin in settings repaints the open editor's head
		((GridView) settings.findViewById(R.id.gridSkin)).performItemClick(null, 1, 0);
		idle();
		// Index 1 is the second seeded skin. The editor's head takes its colour, yet the result
		// below still carries the colour picked before.
		assertEquals(new SkinDataBase().getSkins(context).get(1).getBg(), bg(editor));
		editor.findViewById(R.id.add).performClick();
		ShadowActivity result = shadowOf(editor);
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		// The add path returns the picked colour under "bg" and no "id", which is how a new skin
		// is told apart from an edit.
		assertEquals(c.getColor(), result.getResultIntent().getIntExtra("bg", 0));
		assertFalse(result.getResultIntent().hasExtra("id"));
	}

	@Test
	public void screenEditorEditsGivenColour() {
		// the seeded screen colours other than white are off the wheel: make the selected one red,
		// which is the wheel's outer circle at hue 0
		ScreenDataBase db = new ScreenDataBase();
		new ScreenManager().initScreens(db, context);
		Screen s = new ScreenManager().getSelectedScreen(db, context);
		// Stores red under the selected screen's id before the editor opens, so the editor starts
		// from it.
		db.updateScreen(context, new Screen(s.getId(), Color.RED));
		ScreenColorActivity editor = open(ScreenColorActivity.class, R.id.edit_screen);
		ColorPickerView picker = (ColorPickerView) editor.findViewById(R.id.bg_color);
		assertTrue(picker.getWidth() > 0);
		assertTrue(renderer(picker) instanceof SimpleColorWheelRenderer);
		assertEquals(context.getString(R.string.edit_screen), ((TextView) editor.findViewById(R.id.title)).getText().toString());
		assertEquals(Color.RED, picker.getSelectedColor());
		List<ColorCircle> circles = renderer(picker).getColorCircleList();
		// A third of the way into the circle list, a different circle from the red start.
		ColorCircle c = circles.get(circles.size() / 3);
		touch(picker, c);
		assertEquals(c.getColor(), bg(editor));
		editor.findViewById(R.id.add).performClick();
		ShadowActivity result = shadowOf(editor);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		// The edit path echoes the screen's id back; the default of -1 makes a missing extra fail.
		assertEquals(s.getId(), result.getResultIntent().getLongExtra("id", -1));
		assertEquals(c.getColor(), result.getResultIntent().getIntExtra("bg", 0));

		// back cancels
		settings.findViewById(R.id.edit_screen).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
		editor = Robolectric.buildActivity(ScreenColorActivity.class, intent).setup().get();
		// Unlike add, back finishes with RESULT_CANCELED.
		editor.findViewById(R.id.back).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
	}

	@Test
	public void setColorKeepsGivenColour() {
		ColorPickerView picker = new ColorPickerView(context);
		final int[] told = new int[2];
		picker.addOnColorSelectedListener(new OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {
				told[0]++;
				told[1] = color;
			}
		});
		// With false the colour is set without telling listeners. told[0] counts the calls and
		// told[1] keeps the last colour.
		picker.setColor(Color.RED, false);
		assertEquals(Color.RED, picker.getSelectedColor());
		assertEquals(0, told[0]);
		// Taken from the renderer so the colour is one the wheel holds; this needs at least 21
		// circles.
		int other = renderer(picker).getColorCircleList().get(20).getColor();
		picker.setColor(other, true);
		assertEquals(other, picker.getSelectedColor());
		assertEquals(1, told[0]);
		assertEquals(other, told[1]);
		// a colour off the wheel is kept as given, also through a relayout
		picker.setColor(0xFF37474F, false);
		assertEquals(0xFF37474F, picker.getSelectedColor());
		// The first layout of this picker, at 300 by 300, must not swap the kept colour for a
		// wheel colour.
		picker.layout(0, 0, 300, 300);
		assertEquals(0xFF37474F, picker.getSelectedColor());
	}
}
