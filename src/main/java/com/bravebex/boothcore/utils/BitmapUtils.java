/*
 * Thin wrappers that crop and resize bitmaps, returning new bitmaps.
 */
package com.bravebex.boothcore.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

	/**
	 * The w x h part of the bitmap whose top left corner is at (x, y).
	 */
	public static Bitmap crop(Bitmap bitmap, int x, int y, int w, int h) {
		// The rectangle must lie inside the bitmap, or createBitmap throws
		// IllegalArgumentException.
		return Bitmap.createBitmap(bitmap, x, y, w, h);
	}

	/**
	 * The bitmap scaled, filtered, to exactly width x height.
	 */
	public static Bitmap resize(Bitmap bitmap, int width, int height) {
		// Both width and height must be positive.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
