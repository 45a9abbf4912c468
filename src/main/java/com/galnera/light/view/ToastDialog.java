package com.galnera.light.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnera.light.R;

/**
 * Shows toasts, in the app's own layout or plain.
 */
public class ToastDialog {

	/**
	 * Shows text in the R.layout.toast layout, from any thread.
	 */
	public static void show(final Context context, final String text, final int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showToast(context, text, duration);
		} else {
			// Worker threads (such as an IntentService's) have no Looper, so the toast is posted
			// to the main thread with the application context, which outlives the caller.
			final Context app = context.getApplicationContext();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(app, text, duration);
				}
			});
		}
	}

	/**
	 * Shows text in a plain system toast.
	 */
	public static void showDefaut(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	private static void showToast(Context context, String text, int duration) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		toast.show();
	}
}
