/*
 * Replaces the system's primary clip with the given string as a plain-text clip labelled "text".
 */
package com.galnera.light.config;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

// Puts plain text on the system clipboard
public class ClipboardInterface {
	public static void setText(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
