/*
 * Loads the start image from TEMP_DIR and gives it to the MarkersView. The view's markers are
 * copies of the shared MiniGame's eyes and mouth plus a chin derived from them. If the image
 * cannot be read, the activity finishes at once. Subclasses read the positions the user dragged
 * from markersView in onClick.
 */
package com.bravebex.boothcore.activities;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.bravebex.boothcore.exceptions.ExternalStorageReaderException;
import com.bravebex.boothcore.model.MiniGame;
import com.bravebex.boothcore.utils.ImageLoader;
import com.bravebex.boothcore.utils.MiniGameProvider;
import com.bravebex.facemerge.AppConfig;
import com.bravebex.mixbooth.R;

/**
 * Shows the start image with the eye, mouth and chin markers seeded from the current MiniGame.
 * The confirm button calls onClick, which the subclass writes.
 */
public abstract class PlaceMarkersActivity extends Activity implements View.OnClickListener {
	protected MarkersView markersView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_markers_activity);
		markersView = (MarkersView) findViewById(R.id.markersView);
		findViewById(R.id.confirmButton).setOnClickListener(this);

		// The MiniGame's eyes and mouth must already be set, because the next line dereferences
		// them. Example: mouth (200, 400) and eye distance 80 give a chin at (200, 480). Bitmap y
		// grows downward, so a larger y is lower.
		MiniGame mg = MiniGameProvider.getInstance(getApplicationContext()).getMiniGame();
		// The chin starts one eye distance below the mouth.
		Point chin = new Point(mg.getMouth().x, mg.getMouth().y + mg.getEyeDistance());
		try {
			// The points are copied, so dragging markers leaves the MiniGame's own points
			// unchanged.
			markersView.setPhoto(ImageLoader.loadBitmap(AppConfig.TEMP_DIR + AppConfig.getStartImageName()),
					new Point[] { new Point(mg.getLeftEye()), new Point(mg.getRightEye()), new Point(mg.getMouth()), chin });
		} catch (ExternalStorageReaderException e) {
			// Finishing without calling setResult returns RESULT_CANCELED to the caller.
			finish();
		}
	}
}
