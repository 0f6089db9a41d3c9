/*
 * Static helpers that turn Android's decode and file failures into the app's checked exceptions. A
 * failed decode or size read becomes ExternalStorageReaderException. A failed folder creation,
 * open, encode, write or close becomes ExternalStorageWriterException. saveBitmap joins folder and
 * name by plain concatenation.
 */
package com.bravebex.boothcore.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravebex.boothcore.exceptions.ExternalStorageReaderException;
import com.bravebex.boothcore.exceptions.ExternalStorageWriterException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes the app's images on the external storage. Paths are whole file paths; folders
 * end in "/".
 */
public class ImageLoader {

	public static Bitmap loadBitmap(String path) throws ExternalStorageReaderException {
		// Decodes at full size.
		return loadBitmap(path, 1);
	}

	/**
	 * Decodes every inSampleSize-th pixel of each row and column: 2 gives half the width.
	 */
	public static Bitmap loadBitmap(String path, int inSampleSize) throws ExternalStorageReaderException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// BitmapFactory rounds a value that is not a power of two down to one.
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A missing file and an undecodable one both come back as null, so both raise the same
		// exception.
		if (bitmap == null)
			throw new ExternalStorageReaderException("cannot read " + path);
		return bitmap;
	}

	public static ImageSize getImageSize(String path) throws ExternalStorageReaderException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the header. outWidth is left at -1 when the file cannot be read.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0)
			throw new ExternalStorageReaderException("cannot read " + path);
		return new ImageSize(options.outWidth, options.outHeight);
	}

	/**
	 * Writes the bitmap to folder + name, creating the folder when it is missing.
	 */
	public static void saveBitmap(Bitmap bitmap, String folder, String name, Bitmap.CompressFormat format, int quality) throws ExternalStorageWriterException {
		// Runs first because FileOutputStream cannot create missing parent folders.
		prepareDirectory(folder);
		try {
			FileOutputStream out = new FileOutputStream(folder + name);
			try {
				// compress returns false when it cannot encode. That exception is not an
				// IOException, so it passes through the catch below, and the finally block closes
				// the stream either way.
				if (!bitmap.compress(format, quality, out))
					throw new ExternalStorageWriterException("cannot encode " + folder + name);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Covers failures to open, write or close. The IOException's own message is not kept.
			throw new ExternalStorageWriterException("cannot write " + folder + name);
		}
	}

	/**
	 * Creates the folder and its parents when they are missing.
	 */
	public static void prepareDirectory(String folder) throws ExternalStorageWriterException {
		File dir = new File(folder);
		// Checking isDirectory first means an existing folder passes without calling mkdirs, which
		// returns false for a folder that already exists. A plain file at this path fails both
		// checks.
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new ExternalStorageWriterException("cannot create " + folder);
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static void delete(String path) {
		// The boolean result is ignored, so a missing file raises nothing.
		new File(path).delete();
	}
}
