/*
 * Reads the select mode from the preferences file named by AppConfig each time it is asked. A
 * change written elsewhere is therefore seen on the next call.
 */
package com.bravebex.boothcore.utils;

import android.content.Context;

import com.bravebex.facemerge.AppConfig;

/**
 * Reads the app's settings. The select mode is 1 for single select; any other value, the default
 * 0 included, is multi-select.
 */
public class SettingsManager {

	private final Context context;

	private SettingsManager(Context context) {
		this.context = context;
	}

	public static SettingsManager getInstance(Context context) {
		// Not kept: the preferences are read through whichever context asks.
		return new SettingsManager(context);
	}

	public int getSelectMode() {
		// A missing key falls back to 0.
		return context.getSharedPreferences(AppConfig.getSettingsPreferenceName(), Context.MODE_PRIVATE).getInt("select_mode", 0);
	}
}
