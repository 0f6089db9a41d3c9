/*
 * Shows the camera preview and starts it only once both the camera and the surface holder exist,
 * in whichever order they arrive. onResume checks for a holder, and surfaceCreated checks for a
 * camera. onPause releases the camera, and surfaceDestroyed clears the holder. A tap disables the
 * button and asks for a JPEG picture. onPictureTaken decodes that picture and saves it. If the
 * save fails, it shows an alert, enables the button again and restarts the preview so the user can
 * retry.
 */
package com.bravebex.app.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bravebex.boothcore.exceptions.ExternalStorageWriterException;
import com.bravebex.boothcore.utils.AlertHelper;
import com.bravebex.boothcore.utils.ImageLoader;
import com.bravebex.facemerge.AppConfig;
import com.bravebex.mixbooth.R;

import java.io.IOException;

/**
 * Shows the camera preview; the button takes a picture, which is written as PNG to
 * TEMP_DIR/camera.png before the activity returns RESULT_OK. Leaving with back returns
 * RESULT_CANCELED.
 */
public class mCameraActivity extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener, Camera.PictureCallback {
	/**
	 * Null from onPause until the next onResume. The test reads it directly.
	 */
	Camera camera;
	/**
	 * Non-null only between surfaceCreated and surfaceDestroyed.
	 */
	SurfaceHolder holder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_activity);
		((SurfaceView) findViewById(R.id.cameraPreview)).getHolder().addCallback(this);
		findViewById(R.id.takePictureButton).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no argument, Camera.open() opens the first back-facing camera.
		camera = Camera.open();
		// The screen is portrait, the camera sensor landscape.
		camera.setDisplayOrientation(90);
		if (holder != null)
			startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		camera.stopPreview();
		// Releasing lets other apps use the camera while this screen is hidden. onResume opens it
		// again.
		camera.release();
		camera = null;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		if (camera != null)
			startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that a later onResume does not point the preview at a destroyed surface.
		this.holder = null;
	}

	@Override
	public void onClick(View v) {
		// Stops a second tap from starting another capture while one is running. On success the
		// button stays disabled because the activity finishes.
		v.setEnabled(false);
		// Only the third callback, the JPEG one, is passed, so data in onPictureTaken is
		// compressed JPEG bytes.
		camera.takePicture(null, null, this);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
		try {
			// PNG is lossless and ignores the quality value of 100.
			ImageLoader.saveBitmap(picture, AppConfig.TEMP_DIR, AppConfig.getCameraImageName(), Bitmap.CompressFormat.PNG, 100);
			setResult(RESULT_OK);
			finish();
		} catch (ExternalStorageWriterException e) {
			AlertHelper.createAlert(this, getString(R.string.error_write_sd_card)).show();
			findViewById(R.id.takePictureButton).setEnabled(true);
			// The camera stops its preview after taking a picture, so it has to be restarted here
			// before the user can retry.
			camera.startPreview();
		}
	}
}
