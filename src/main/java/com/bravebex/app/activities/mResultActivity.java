/*
 * Decodes the merged photo from a path built out of FILES_DIR, the session's photo id and
 * "_r.jpg", then shows it in the result view.
 */
package com.bravebex.app.activities;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.bravebex.boothcore.utils.Session;
import com.bravebex.facemerge.AppConfig;
import com.bravebex.mixbooth.R;

/**
 * Shows the merged photo of the session's last render.
 */
public class mResultActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_activity);

		ImageView resultImageView = (ImageView) findViewById(R.id.resultImageView);
		// If no id is stored, the null is joined into the path as "null". The decode then finds no
		// file and returns null, which leaves the view empty.
		resultImageView.setImageBitmap(BitmapFactory.decodeFile(AppConfig.FILES_DIR + Session.getInstance(this).getPhotoId() + "_r.jpg"));
	}
}
