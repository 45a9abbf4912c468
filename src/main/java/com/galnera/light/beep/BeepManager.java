package com.galnera.light.beep;

import android.app.Activity;
import android.media.MediaPlayer;

import com.galnera.light.R;
import com.galnera.light.config.Config;

/**
 * Beep manager: plays the switch sound when sound is on
 * 
 */
public class BeepManager {

	private final Activity activity;

	private MediaPlayer mediaPlayer;

	private boolean playBeep = false;

	public BeepManager(Activity activity) {
		this.activity = activity;
	}

	// read the sound setting and prepare the player, which may be null
	public void updatePrefs() {
		playBeep = Config.getSound(activity);
		if (playBeep && mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
		}
	}

	public void playBeepSound() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void close() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
