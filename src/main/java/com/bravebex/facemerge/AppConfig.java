/*
 * Central static configuration: storage directories under the external storage root, the names of
 * fixed images, asset and web links, and the shared-preferences name.
 */
package com.bravebex.facemerge;

import android.os.Environment;

public class AppConfig {

	/**
	 * Each path ends with a slash, so callers append a file name directly. The storage root is
	 * read once, when the class is first loaded.
	 */
	public static final String TEMP_DIR = Environment.getExternalStorageDirectory() + "/Android/data/com.bravebex.mixbooth/temp/";
	public static final String FILES_DIR = Environment.getExternalStorageDirectory() + "/Android/data/com.bravebex.mixbooth/files/";
	public static final String THUMBS_DIR = Environment.getExternalStorageDirectory() + "/Android/data/com.bravebex.mixbooth/thumbs/";
	public static final String FILES_INPUT_DIR = Environment.getExternalStorageDirectory() + "/Android/data/com.bravebex.mixbooth/filesInput/";

	public static final String MIXBOOTH_DIR = Environment.getExternalStorageDirectory() + "/MixBooth/";
	
	/**
	 * A shared zero-length array, for places that expect a photo list when there are no photos.
	 */
	public static final String[] EMPTY_PHOTOS = new String[] {};

	private static int seedHigh = 923861153;
	private static	int seedLow = 65765936;
	
	public static String getStartImageName() {
		return "start.png";
	}
	
	public static String getCameraImageName() {
		return "camera.png";
	}
	
	public static String getCopyrightsUrl() {
		return "file:///android_asset/copyrights.html";
	}
	
	public static String getFacebookUrl() {
		return "http://www.facebook.com/pages/ExampleApp/100000000000000";
	}
	
	public static String getTwitterUrl() {
		return "http://twitter.com/examplestudio";
	}
	
	public static String getSettingsPreferenceName() {
		return "mixbooth_settings";
	}

	public static boolean enabled = false;
	
	
	
}
