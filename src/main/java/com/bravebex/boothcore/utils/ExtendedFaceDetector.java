/*
 * setBitmap prepares a copy the detector can read, and getFace runs the detector on it for at most
 * one face. The remaining methods read that face's eye distance and midpoint. setBitmap must be
 * called before getFace.
 */
package com.bravebex.boothcore.utils;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.bravebex.boothcore.exceptions.NoFaceDetectedException;

/**
 * Finds one face with android.media.FaceDetector, which reads only RGB_565 bitmaps of even width.
 */
public class ExtendedFaceDetector {
	private Bitmap bitmap;

	/**
	 * Keeps an RGB_565 copy of the bitmap, one column narrower when its width is odd.
	 */
	public void setBitmap(Bitmap bitmap) {
		// The copy is immutable and leaves the caller's bitmap untouched.
		this.bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
		// Example: a 401-pixel-wide photo becomes 400 wide. Only the rightmost column is dropped,
		// so pixel coordinates stay the same.
		if (this.bitmap.getWidth() % 2 != 0)
			this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth() - 1, this.bitmap.getHeight());
	}

	public FaceDetector.Face getFace() throws NoFaceDetectedException {
		FaceDetector.Face[] faces = new FaceDetector.Face[1];
		// The detector is sized to this exact bitmap and looks for at most one face. findFaces
		// returns how many faces it found.
		FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
		if (detector.findFaces(bitmap, faces) < 1)
			throw new NoFaceDetectedException("no face in the photo");
		return faces[0];
	}

	public float getEyeDistance(FaceDetector.Face face) {
		// Measured in the pixels of the bitmap that was searched.
		return face.eyesDistance();
	}

	/**
	 * The point halfway between the eyes.
	 */
	public PointF getMidPoint(FaceDetector.Face face) {
		PointF point = new PointF();
		face.getMidPoint(point);
		return point;
	}
}
