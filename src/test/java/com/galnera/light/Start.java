/*
 * Launches MainActivity through Robolectric with a launcher intent, prints the application's class
 * name, then walks the view tree under R.id.bg depth-first and prints one line per view with its
 * class, id name, text, image, background and visibility.
 */
package com.galnera.light;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric starts the app as Android does (LightApplication, then MainActivity
 * from the launcher intent) and prints what the main screen shows. Not in the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// layout is inflated and attached before it is walked.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		System.out.println("Application: " + activity.getApplication().getClass().getName());
		print(activity.getWindow().getDecorView().findViewById(R.id.bg), "");
	}

	private void print(View v, String indent) {
		StringBuilder line = new StringBuilder(indent + v.getClass().getSimpleName());
		// getResourceEntryName throws for an id that is not a resource, so only views whose id was
		// given in resources can be printed.
		if (v.getId() != View.NO_ID)
			line.append(" #" + v.getResources().getResourceEntryName(v.getId()));
		if (v instanceof TextView)
			line.append(" text=\"" + ((TextView) v).getText() + "\"");
		if (v instanceof ImageView)
			line.append(" image=" + name(v, ((ImageView) v).getDrawable()));
		line.append(" background=" + name(v, v.getBackground()));
		line.append(v.getVisibility() == View.VISIBLE ? " visible" : " hidden");
		System.out.println(line);
		// Children are printed after their parent, two spaces deeper for each level.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

	private String name(View v, Drawable d) {
		if (d == null)
			return "none";
		if (d instanceof ColorDrawable)
			return String.format("#%08X", ((ColorDrawable) d).getColor());
		int id = shadowOf(d).getCreatedFromResId();
		// A drawable built in code has no resource id, so its class name is printed instead.
		return id > 0 ? v.getResources().getResourceEntryName(id) : d.getClass().getSimpleName();
	}
}
