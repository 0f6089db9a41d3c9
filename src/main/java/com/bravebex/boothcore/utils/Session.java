/*
 * Wraps the "session" shared preferences. Each getInstance returns a new wrapper, but all wrappers
 * use the same file, so no state lives in the object itself.
 */
package com.bravebex.boothcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The state of the last render, kept in the app's preferences so that every screen reads the same.
 */
public class Session {

	private final SharedPreferences preferences;

	private Session(Context context) {
		this.preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public static Session getInstance(Context context) {
		return new Session(context);
	}

	public void setStatus(String status) {
		// commit writes synchronously, so the next screen already reads the new value.
		preferences.edit().putString("status", status).commit();
	}

	public void setPhotoId(String photoId) {
		preferences.edit().putString("photoId", photoId).commit();
	}

	public String getPhotoId() {
		// Null when no photo id has ever been stored.
		return preferences.getString("photoId", null);
	}
}
