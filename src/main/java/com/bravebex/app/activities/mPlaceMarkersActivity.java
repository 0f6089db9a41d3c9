/*
 * Saves the face markers placed by the user, together with the captured image, as one photo in the
 * input directory. A single millisecond timestamp names all three files: the full .png, a 75x75
 * .jpg thumbnail, and an .xml of marker coordinates. This is the triplet that
 * mInputChoiceActivity's buildPhotoItems keeps. On success the timestamp is returned as the
 * photoName extra. On any storage or I/O error the stack trace is printed and the activity
 * finishes without setting a result.
 */
package com.bravebex.app.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.bravebex.boothcore.activities.PlaceMarkersActivity;
import com.bravebex.boothcore.exceptions.ExternalStorageReaderException;
import com.bravebex.boothcore.exceptions.ExternalStorageWriterException;
import com.bravebex.boothcore.utils.BitmapUtils;
import com.bravebex.boothcore.utils.ImageLoader;
import com.bravebex.facemerge.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class mPlaceMarkersActivity extends PlaceMarkersActivity {
	

	@Override
	public void onClick(View v) {
		// The eight coordinates are stored as strings under fixed keys in a Properties set, which
		// is written out as XML below.
		Properties properties = new Properties();
		properties.setProperty("eyeLPosX", "" + markersView.getLeftEye().x);
		properties.setProperty("eyeLPosY", "" + markersView.getLeftEye().y);
		properties.setProperty("eyeRPosX", "" + markersView.getRightEye().x);
		properties.setProperty("eyeRPosY", "" + markersView.getRightEye().y);
		properties.setProperty("mouthPosX", "" + markersView.getMouth().x);
		properties.setProperty("mouthPosY", "" + markersView.getMouth().y);
		properties.setProperty("chinPosX", "" + markersView.getChin().x);
		properties.setProperty("chinPosY", "" + markersView.getChin().y);
		// One timestamp names all three files, so they share a prefix and sort next to each other.
		long photoNowTimestamp = System.currentTimeMillis();

		try {
			// The input directory is created only when it is missing, and then prepared before
			// anything is written to it.
			if (! ImageLoader.exists(AppConfig.FILES_INPUT_DIR)){
				 (new File(AppConfig.FILES_INPUT_DIR)).mkdirs();
				 ImageLoader.prepareDirectory(AppConfig.FILES_INPUT_DIR);
			}
			 Bitmap photo = ImageLoader.loadBitmap(AppConfig.TEMP_DIR + AppConfig.getStartImageName());

			ImageLoader.saveBitmap(photo, AppConfig.FILES_INPUT_DIR, photoNowTimestamp+".png", Bitmap.CompressFormat.PNG, 100);
			
			// The thumbnail is a centred square 80 percent of the shorter side: a 1000x800 photo
			// gives 640, cropped from x 180, y 80.
			int thumbSize = photo.getWidth() * 8 / 10;
			if(photo.getWidth() > photo.getHeight()){
				thumbSize = photo.getHeight() * 8 / 10;
			}
			int thumbX = photo.getWidth()/2 - thumbSize/2;
			int thumbY = photo.getHeight()/2 - thumbSize/2;
			Bitmap thumb = BitmapUtils.crop(photo, thumbX, thumbY , thumbSize, thumbSize);
			// The crop is then scaled to 75 pixels square and saved as JPEG at quality 50.
			thumb = BitmapUtils.resize(thumb, 75,75);
			ImageLoader.saveBitmap(thumb, AppConfig.FILES_INPUT_DIR, photoNowTimestamp+".jpg", Bitmap.CompressFormat.JPEG, 50);
			
			FileOutputStream photoOut = new FileOutputStream(AppConfig.FILES_INPUT_DIR+photoNowTimestamp+".xml");
			properties.storeToXML(photoOut, "face info","ISO-8859-15");
			photoOut.close();
			Intent intent = new Intent();
			// setResult is reached only after all three files are written, so a failure leaves no
			// result for the caller.
			intent.putExtra("photoName", ""+photoNowTimestamp);
			setResult(RESULT_OK, intent);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ExternalStorageReaderException e) {
			e.printStackTrace();
		} catch (ExternalStorageWriterException e) {
			e.printStackTrace();
		}
		finish();
	}
	
}
