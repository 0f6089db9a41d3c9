/*
 * Builds the tray screen under Robolectric and advances the main looper two seconds so loading can
 * progress. It then prints the app name, whether the progress bar still shows, and one line per
 * tray tile.
 */
package com.bravebex.app.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bravebex.mixbooth.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app here, with Robolectric as its Android host: `mvn -q test -Dtest=StartApp` opens
 * the tray screen and prints what it shows. Its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		mInputChoiceActivity activity = Robolectric.buildActivity(mInputChoiceActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		boolean loading = activity.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE;
		System.out.println(activity.getString(R.string.app_name) + ": the tray screen is open"
				+ (loading ? ", still loading" : "") + "; its tiles:");
		for (PhotoTile tile : activity.photoTray.items) {
			String name = tile.photoName == null ? "add a photo" : tile.photoName;
			// A tile without a photoName is the add tile. A d() value below 1 is reported as
			// dimmed, in line with the 0.4 that TrayTest expects of examples before a first photo.
			System.out.println("  " + (tile.fromAssets ? "example " : tile.photoName == null ? "" : "your photo ") + name
					+ (tile.d() < 1f ? " (dimmed until a first photo is chosen)" : ""));
		}
	}
}
