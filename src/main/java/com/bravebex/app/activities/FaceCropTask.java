/*
 * Loads the chosen or camera photo in the background, finds a face, crops around it in
 * camera.e():camera.f() proportions, scales it to that size, saves the start image and sets the
 * MiniGame's eye, nose and mouth points. processPhoto returns a status string that showResult
 * turns into an error alert, the no-face dialog, or mPlaceMarkersActivity with request code 22344.
 * The bitmap field carries the decoded photo on to cropToSquare, which the no-face dialog's
 * positive button runs to crop the centre and use default points.
 */
package com.bravebex.app.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.bravebex.boothcore.exceptions.ExternalStorageReaderException;
import com.bravebex.boothcore.exceptions.ExternalStorageWriterException;
import com.bravebex.boothcore.exceptions.NoFaceDetectedException;
import com.bravebex.boothcore.model.MiniGame;
import com.bravebex.boothcore.utils.AlertHelper;
import com.bravebex.boothcore.utils.BitmapUtils;
import com.bravebex.boothcore.utils.ExtendedFaceDetector;
import com.bravebex.boothcore.utils.ImageSize;
import com.bravebex.boothcore.utils.MiniGameProvider;
import com.bravebex.facemerge.AppConfig;
import com.bravebex.boothcore.utils.ImageLoader;
import com.bravebex.mixbooth.R;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

class FaceCropTask extends AsyncTask<Void, Integer, String>  {
	final mInputChoiceActivity activity;
	
	/**
	 * processPhoto recycles this only on success, so after a failure past decoding it still holds
	 * the photo for cropToSquare.
	 */
	Bitmap bitmap = null;
	
	FaceCropTask(mInputChoiceActivity activity) {
		this.activity = activity;
	}
		
	@Override
	protected String doInBackground(Void... params) {
		
		return processPhoto(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
	
	protected String processPhoto(Void... params) {
		ExtendedFaceDetector extendedFaceDetector = new ExtendedFaceDetector();
		
		String result = "ExternalStorageReaderException";
		
		try {
			
			// From KitKat on, a content Uri is decoded through a content-resolver file descriptor,
			// and a null decode becomes a reader error; otherwise a file path is used, the camera
			// image when there is no Uri.
			if (activity.photoUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				ParcelFileDescriptor parcelFileDescriptor =
			            activity.getContentResolver().openFileDescriptor(activity.photoUri, "r");
		        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
		        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
		        parcelFileDescriptor.close();
		        if (bitmap == null)
		        	throw new ExternalStorageReaderException("cannot decode " + activity.photoUri);
		        		        
			} else {
				
				if (activity.photoUri != null) {
					activity.photoPath = activity.getPathFromUri(activity.photoUri);
				}
				
				else activity.photoPath = AppConfig.TEMP_DIR + AppConfig.getCameraImageName();
						
				// The factor rises until width / factor drops below mosaicWidth: a 3000-pixel
				// width with camera.e() of 500 tries 1500 and 1000 and stops at 4 (750). Widths up
				// to mosaicWidth keep 1.
				int inSampleSize = 1;
				
				ImageSize imageSizes = ImageLoader.getImageSize(activity.photoPath);
				int imageWidth = imageSizes.width;
				int mosaicWidth = (int)(activity.camera.e() * 2);
				if (imageWidth > mosaicWidth) {
					do
					{
						inSampleSize++;
					}
					while ((imageWidth / inSampleSize) >= mosaicWidth);
				}
				
				bitmap = ImageLoader.loadBitmap(activity.photoPath, inSampleSize);				
			}
			
			// make the width even
			if (bitmap.getWidth()%2 != 0)
				bitmap = BitmapUtils.resize(bitmap, bitmap.getWidth() - 1, bitmap.getHeight());
						
			extendedFaceDetector.setBitmap(bitmap);

			FaceDetector.Face face = extendedFaceDetector.getFace();

			int eyeDistance = (int)extendedFaceDetector.getEyeDistance(face);
						
			int cropWidth = activity.times4(eyeDistance);
			int cropHeight = activity.times8(eyeDistance);
			
			// Example of the fit below with a 480x800 logo, a 1000x600 bitmap and a 400x800 start
			// crop: 800 * 400 / 480 = 666 > 600, so width becomes 480 and height 800, still over
			// 600, so the crop ends at 360x600 in the logo's ratio.
			int logoHeight = (int)activity.camera.f();
			int logoWidth = (int)activity.camera.e();
						
			// Keep the crop inside the source bitmap, in the logo's aspect ratio
			if (logoHeight * cropWidth / logoWidth > bitmap.getHeight())
				cropWidth = cropHeight * logoWidth / logoHeight;
			if (cropWidth > bitmap.getWidth())
				cropWidth = bitmap.getWidth();
			cropHeight = logoHeight * cropWidth / logoWidth;
			if (cropHeight > bitmap.getHeight()) {
				cropWidth = cropWidth * bitmap.getHeight() / cropHeight;
				cropHeight = bitmap.getHeight();
			}
					
			// cropWidth never exceeds the bitmap width after the fit above, so the two clamps
			// leave crop_x in 0..width - cropWidth; crop_y is bounded the same way.
			int crop_x = activity.halfOffset(extendedFaceDetector.getMidPoint(face).x, cropWidth);
			// If we are crossing right border
			if (crop_x + cropWidth > bitmap.getWidth()) {
				crop_x = bitmap.getWidth() - cropWidth;
			}
			// If we are crossing left border
			if (crop_x < 0)
				crop_x = 0;
			
			int crop_y = activity.offsetFromCenter(extendedFaceDetector.getMidPoint(face).y, eyeDistance, cropHeight);
			// If we are crossing bottom border
			if (crop_y + cropHeight > bitmap.getHeight())
				crop_y = bitmap.getHeight() - cropHeight;
			// If we are crossing top border
			if (crop_y < 0)
				crop_y = 0;			
			
			bitmap = BitmapUtils.crop(bitmap, crop_x, crop_y, cropWidth, cropHeight);
			bitmap = BitmapUtils.resize(bitmap, logoWidth, logoHeight);
					
			// Maps the face midpoint into logo pixels; continuing the example with crop_x 320,
			// crop_y 0 and midpoint (500, 300) gives (180, 300) times 480/360 = (240, 400). One
			// factor serves both axes since the crop keeps the logo's ratio.
			PointF point = extendedFaceDetector.getMidPoint(face);
			PointF relativePoint = new PointF (point.x - crop_x, point.y - crop_y);
			float scaleFactor = (float)logoWidth / (float)cropWidth;
			PointF logoEyeCenterPoint = new PointF(relativePoint.x * scaleFactor, relativePoint.y * scaleFactor);
			
			// Resize eye distance parameter to minigame size
			int logoEyeDistance = (int)(eyeDistance * scaleFactor);
			
			// Saving resized image to TEMP dir
			ImageLoader.saveBitmap(bitmap, AppConfig.TEMP_DIR, AppConfig.getStartImageName(), Bitmap.CompressFormat.PNG, 100);

			bitmap.recycle();
			bitmap = null;
			
			MiniGame mg = MiniGameProvider.getInstance(activity.getApplicationContext()).getMiniGame();
			mg.setEyeDistance(logoEyeDistance);
			// Eyes sit half an eye distance either side of the midpoint, the nose one distance
			// below it and the mouth two.
			mg.setLeftEye(new Point((int)(logoEyeCenterPoint.x - logoEyeDistance / 2), (int)(logoEyeCenterPoint.y)));
			mg.setRightEye(new Point((int)(logoEyeCenterPoint.x + logoEyeDistance / 2), (int)(logoEyeCenterPoint.y)));			
			mg.setNose(new Point((int)(logoEyeCenterPoint.x), (int)(logoEyeCenterPoint.y + logoEyeDistance)));
			mg.setMouth(new Point((int)(logoEyeCenterPoint.x), (int)(logoEyeCenterPoint.y + 2 * logoEyeDistance)));						
						
			result = "NoError";		
		} catch (ExternalStorageReaderException e) {
			result = "ExternalStorageReaderException";
		} 	
		catch (ExternalStorageWriterException e) {
			result = "ExternalStorageWriterException";
		} catch (NoFaceDetectedException e) {
			result = "NoFaceDetectedException";
		} catch (FileNotFoundException e) {
			result = "ExternalStorageReaderException";
		} catch (IOException e) {
			result = "ExternalStorageReaderException";
		}
		
		return result;
	}
	
	/**
	 * Any string besides the three error names, "NoError" included, starts mPlaceMarkersActivity.
	 */
	protected void showResult(String result) {
		if (result.equals("ExternalStorageReaderException")) {
			AlertHelper.createAlert(
					activity,
					activity.getString(R.string.error_read_sd_card))
					.show();	
		}
		else if (result.equals("ExternalStorageWriterException")) {
			AlertHelper.createAlert(
					activity,
					activity.getString(R.string.error_write_sd_card))
					.show();			
		}
		else if (result.equals("NoFaceDetectedException")) {
			// Not cancelable, so only a button closes it: the negative one just cancels, the
			// positive one runs cropToSquare.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			
			builder.setTitle(R.string.no_faces_detected_title)
			.setMessage(R.string.no_faces_detected_description)
			.setCancelable(false)
			.setNegativeButton(activity.getString(R.string.no_faces_detected_cancel),
					new CancelClickListener2(this))
			.setPositiveButton(activity.getString(R.string.no_faces_detected_try),
					new CenterCropClickListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
		else {		
			Intent myIntent = new Intent(activity,
					mPlaceMarkersActivity.class);
			activity.startActivityForResult(myIntent, 22344);
		}
					
		// Runs after every branch; a null progressDialog throws here and is swallowed, and a
		// throwing dismiss leaves the field set.
		try {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		} catch (Exception e) {
			/* Don't care */
		}			
	}
	
    /**
     * Centre crop in the logo's proportions on the bitmap processPhoto left in the field; it
     * saves, sets fallback points and starts mPlaceMarkersActivity itself. A 1000x600 bitmap with
     * a 480x800 logo gives a 360x600 crop at x 320, y 0.
     */
    void cropToSquare() {
    	try {
			int logoHeight = (int)activity.camera.f();
			int logoWidth = (int)activity.camera.e();
			
			int cropWidth, cropHeight, crop_x, crop_y;
			
			// Each branch fills the shorter side and switches to the other if the matching length
			// would overflow the bitmap; a 600x1200 photo gets 600x1000 at y 100.
			if (bitmap.getWidth() >= bitmap.getHeight()) {
					cropHeight = bitmap.getHeight();
					cropWidth = (bitmap.getHeight() * logoWidth / logoHeight);					
					crop_x = bitmap.getWidth() / 2 - cropWidth / 2;
					if (cropWidth > bitmap.getWidth()) {
						cropWidth = bitmap.getWidth();
						cropHeight = (bitmap.getWidth() * logoHeight / logoWidth);							
						crop_x = 0;
						crop_y = bitmap.getHeight() / 2 - cropHeight / 2;							
					} else crop_y = 0;
			} else {
				cropWidth = bitmap.getWidth();
				cropHeight = (bitmap.getWidth() * logoHeight / logoWidth);
				crop_y = bitmap.getHeight() / 2 - cropHeight / 2;
				crop_x = 0;
				
				if (cropHeight > bitmap.getHeight()) {
					cropHeight = (bitmap.getHeight());
					cropWidth = (bitmap.getHeight() * logoWidth / logoHeight);					
					crop_x = bitmap.getWidth() / 2 - cropWidth / 2;
					crop_y = 0;												
				}
			}
			
			bitmap = BitmapUtils.crop(bitmap, crop_x, crop_y, cropWidth, cropHeight); // Rect x y w h
			bitmap = BitmapUtils.resize(bitmap, logoWidth, logoHeight); // Scale
			
			// Saving resized image to TEMP dir
			ImageLoader.saveBitmap(bitmap, AppConfig.TEMP_DIR, AppConfig.getStartImageName(), Bitmap.CompressFormat.PNG, 100);
			bitmap.recycle();
			bitmap = null;
			
			MiniGame mg = MiniGameProvider.getInstance(activity.getApplicationContext()).getMiniGame();
			// For a 480x800 logo: eye distance 96, eyes at (192, 266) and (288, 266), nose (240,
			// 362), mouth (240, 458).
			int eyeDistance = logoWidth / 5;
			mg.setEyeDistance(eyeDistance);
			mg.setLeftEye(new Point(logoWidth /2 - eyeDistance / 2, logoHeight / 3));
			mg.setRightEye(new Point(logoWidth /2 + eyeDistance / 2, logoHeight / 3));			
			mg.setNose(new Point(logoWidth /2, logoHeight / 3 + eyeDistance));
			mg.setMouth(new Point(logoWidth /2, logoHeight / 3 + 2 * eyeDistance));							
				
			Intent myIntent = new Intent(activity,
					mPlaceMarkersActivity.class);
			activity.startActivityForResult(myIntent, 22344);
			
		} catch (ExternalStorageWriterException e) {
			AlertHelper.createAlert(
					activity,
					activity.getString(R.string.error_write_sd_card))
					.show();				
		} 
    }
	
}
