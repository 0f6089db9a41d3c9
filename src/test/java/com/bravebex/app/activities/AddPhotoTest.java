/*
 * Each test starts from a freshly set-up tray, taps its add tile to open the chooser, and feeds
 * results back through receiveResult as the platform would. The camera path calls
 * mCameraActivity's picture callback directly. The gallery path writes bytes to the cache folder
 * and returns a file Uri. cropTask waits until the tray's progressDialog clears, after which the
 * tests answer the latest alert. The marker test also drags a marker, confirms, and checks the
 * files written under FILES_INPUT_DIR and the tray's new tile. idle runs the main looper's queued
 * work up to a given time.
 */
package com.bravebex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.bravebex.boothcore.activities.MarkersView;
import com.bravebex.facemerge.AppConfig;
import com.bravebex.mixbooth.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Adding a photo (camera, gallery, markers and save), driven through the tray as a user
 * would. Robolectric has no face detector, so every photo takes the no-face dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPhotoTest {
	/**
	 * Rebuilt before every test.
	 */
	mInputChoiceActivity tray;
	/**
	 * Kept so that j5 can return the marker screen's result to the tray under the same intent.
	 */
	Intent placeIntent;

	@Before
	public void openTray() {
		tray = Robolectric.buildActivity(mInputChoiceActivity.class).setup().get();
		// Runs 2 s of main-looper work before a test begins touching the tray.
		idle(2000);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Taps the add tile, presses a button of the chooser and returns the intent it started. */
	Intent choose(int buttonId) {
		View surface = tray.findViewById(R.id.layout_rendersurfaceview);
		// Aims at the centre of the first cell: one unit in from the left edge, and one unit below
		// trayTop, plus half a cell width in each direction.
		float x = mInputChoiceActivity.unit + mInputChoiceActivity.cellWidth / 2;
		float y = tray.trayTop + mInputChoiceActivity.unit + mInputChoiceActivity.cellWidth / 2;
		touch(surface, MotionEvent.ACTION_DOWN, x, y);
		touch(surface, MotionEvent.ACTION_UP, x, y);
		// Lets the chooser dialog appear before its button is looked up.
		idle(100);
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		return shadowOf(tray).getNextStartedActivityForResult().intent;
	}

	static byte[] jpeg() {
		// The odd width, 401, lets j3 check that the saved camera.png keeps the exact width. A
		// single flat colour contains no face.
		Bitmap photo = Bitmap.createBitmap(401, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(210, 160, 130));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Waits for FaceCropTask and returns the dialog it ends with. */
	AlertDialog cropTask() throws InterruptedException {
		// Polls up to 1000 times at 10 ms each, about 10 s in all. Each pass runs the main looper
		// so that the task's result can be delivered and clear the dialog. If it never clears,
		// whatever alert is latest is returned.
		for (int i = 0; i < 1000 && tray.progressDialog != null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog alert, int button) {
		// performClick runs the button's handler, and idle then lets any work it posted run.
		alert.getButton(button).performClick();
		idle(100);
	}

	/** Picks a file with these bytes (or a missing file, for null) from the gallery picker. */
	void pick(byte[] content) throws Exception {
		Intent picker = choose(R.id.chooseButton);
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
		// A separate name means the null case always points at a file that was never written.
		File picked = new File(tray.getCacheDir(), content != null ? "picked.jpg" : "missing.jpg");
		if (content != null) {
			FileOutputStream out = new FileOutputStream(picked);
			out.write(content);
			out.close();
		}
		// For null content, the Uri names a file that does not exist.
		shadowOf(tray).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
	}

	/** "Try" takes the centred crop: start.png has the screen's size and marker placement opens. */
	mPlaceMarkersActivity centredCropOpensMarkers() throws Exception {
		AlertDialog alert = cropTask();
		assertEquals(tray.getString(R.string.no_faces_detected_title), shadowOf(alert).getTitle().toString());
		assertEquals("Try", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(alert, AlertDialog.BUTTON_POSITIVE);
		Bitmap start = BitmapFactory.decodeFile(AppConfig.TEMP_DIR + "start.png");
		Display display = tray.getWindowManager().getDefaultDisplay();
		// The centred crop must fill exactly the display's size.
		assertEquals(display.getWidth(), start.getWidth());
		assertEquals(display.getHeight(), start.getHeight());
		IntentForResult next = shadowOf(tray).getNextStartedActivityForResult();
		assertEquals(mPlaceMarkersActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(22344, next.requestCode);
		placeIntent = next.intent;
		// Built with the tray's intent so that the marker screen receives its extras.
		mPlaceMarkersActivity place = Robolectric.buildActivity(mPlaceMarkersActivity.class, placeIntent).setup().get();
		idle(100);
		MarkersView markers = (MarkersView) place.findViewById(R.id.markersView);
		Point[] points = { markers.getLeftEye(), markers.getRightEye(), markers.getMouth(), markers.getChin() };
		// Each marker must lie strictly inside the start image, not on its edge.
		for (Point p : points)
			assertTrue(p.toString(), p.x > 0 && p.x < start.getWidth() && p.y > 0 && p.y < start.getHeight());
		assertTrue(markers.getLeftEye().x < markers.getRightEye().x);
		// Bitmap y grows downward, so eye above mouth above chin means increasing y.
		assertTrue(markers.getLeftEye().y < markers.getMouth().y && markers.getMouth().y < markers.getChin().y);
		return place;
	}

	mPlaceMarkersActivity fromGallery() throws Exception {
		pick(jpeg());
		return centredCropOpensMarkers();
	}

	@Test
	public void j3AddFromCamera() throws Exception {
		Intent camIntent = choose(R.id.cameraButton);
		assertEquals(mCameraActivity.class.getName(), camIntent.getComponent().getClassName());
		mCameraActivity cam = Robolectric.buildActivity(mCameraActivity.class, camIntent).setup().get();
		// Skips onClick and takePicture and hands the JPEG bytes straight to the callback.
		cam.onPictureTaken(jpeg(), cam.camera);
		assertTrue(cam.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
		assertEquals(401, BitmapFactory.decodeFile(AppConfig.TEMP_DIR + "camera.png").getWidth());
		// Matches what mCameraActivity returns: RESULT_OK with no data.
		shadowOf(tray).receiveResult(camIntent, Activity.RESULT_OK, null);
		centredCropOpensMarkers();
	}

	@Test
	public void j4AddFromGallery() throws Exception {
		fromGallery();
	}

	@Test
	public void j5PlaceMarkersSaveAndAddTile() throws Exception {
		mPlaceMarkersActivity place = fromGallery();
		MarkersView markers = (MarkersView) place.findViewById(R.id.markersView);
		Point eye = new Point(markers.getLeftEye());
		Point mouth = new Point(markers.getMouth());
		float w = tray.camera.e(), h = tray.camera.f();
		float s = Math.min(markers.getWidth() / w, markers.getHeight() / h);
		// Repeats MarkersView's scale, left and top formulas using w and h, so x and y land on the
		// drawn left-eye marker when w and h equal the shown photo's size.
		float x = (markers.getWidth() - w * s) / 2 + eye.x * s, y = (markers.getHeight() - h * s) / 2 + eye.y * s;
		touch(markers, MotionEvent.ACTION_DOWN, x, y);
		// A view offset of 20s by 10s maps back to 20 by 10 photo pixels. The rounding in
		// onTouchEvent absorbs any float error.
		touch(markers, MotionEvent.ACTION_MOVE, x + 20 * s, y + 10 * s);
		touch(markers, MotionEvent.ACTION_UP, x + 20 * s, y + 10 * s);
		// DOWN landed exactly on the left eye, at distance 0, so that is the marker that moved.
		assertEquals(new Point(eye.x + 20, eye.y + 10), markers.getLeftEye());
		assertEquals(mouth, markers.getMouth());

		place.findViewById(R.id.confirmButton).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(place).getResultCode());
		Intent result = shadowOf(place).getResultIntent();
		String name = result.getStringExtra("photoName");
		String base = AppConfig.FILES_INPUT_DIR + name;
		// The full image keeps width w, while the jpg beside it is a 75x75 thumbnail.
		assertEquals((int) w, BitmapFactory.decodeFile(base + ".png").getWidth());
		Bitmap thumb = BitmapFactory.decodeFile(base + ".jpg");
		assertEquals(75, thumb.getWidth());
		assertEquals(75, thumb.getHeight());
		Properties props = new Properties();
		FileInputStream in = new FileInputStream(base + ".xml");
		props.loadFromXML(in);
		in.close();
		assertEquals(8, props.size());
		// Integer.decode accepts decimal as well as hex and octal forms.
		assertEquals(eye.x + 20, (int) Integer.decode(props.getProperty("eyeLPosX")));
		assertEquals(mouth.y, (int) Integer.decode(props.getProperty("mouthPosY")));
		assertEquals(markers.getChin().y, (int) Integer.decode(props.getProperty("chinPosY")));

		shadowOf(tray).receiveResult(placeIntent, Activity.RESULT_OK, result);
		// The new photo's tile is expected at index 1 of the tray's items.
		assertEquals(name, tray.photoTray.items.get(1).photoName);
		idle(4000);
		assertEquals(name, tray.firstSlot.photoName);
		assertEquals(tray.leftSlotX, tray.firstSlot.b(), 0.5f);
		// After 4 s, firstSlot's b() and c() must be within 0.5 of leftSlotX and slotY.
		assertEquals(tray.slotY, tray.firstSlot.c(), 0.5f);
	}

	/** Back on the camera, a cancelled picker and "Cancel" on the no-face dialog open nothing. */
	@Test
	public void cancelsChangeNothing() throws Exception {
		int tiles = tray.photoTray.items.size();
		Intent camIntent = choose(R.id.cameraButton);
		mCameraActivity cam = Robolectric.buildActivity(mCameraActivity.class, camIntent).setup().get();
		// Back finishes the activity without calling setResult, so the result is RESULT_CANCELED.
		cam.onBackPressed();
		assertTrue(cam.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cam).getResultCode());
		shadowOf(tray).receiveResult(camIntent, Activity.RESULT_CANCELED, null);
		shadowOf(tray).receiveResult(choose(R.id.chooseButton), Activity.RESULT_CANCELED, null);
		// Neither cancel may start the crop task.
		assertNull(tray.progressDialog);

		// Deleted first so that the check below proves "Cancel" wrote no new start.png.
		new File(AppConfig.TEMP_DIR + "start.png").delete();
		pick(jpeg());
		press(cropTask(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(!new File(AppConfig.TEMP_DIR + "start.png").exists());
		assertNull(shadowOf(tray).getNextStartedActivityForResult());
		assertEquals(tiles, tray.photoTray.items.size());
	}

	/** A missing or undecodable picked photo ends in the read-error alert, not in marker placement. */
	@Test
	public void unreadablePhotoShowsReadError() throws Exception {
		// Covers two bad inputs, undecodable bytes and a file that does not exist. Both must end
		// in the same read-error message.
		for (byte[] content : new byte[][] { "not an image".getBytes(), null }) {
			pick(content);
			AlertDialog alert = cropTask();
			assertNull(tray.progressDialog);
			assertEquals(tray.getString(R.string.error_read_sd_card), shadowOf(alert).getMessage().toString());
			assertNull(shadowOf(tray).getNextStartedActivityForResult());
			// Dismissed so that the next pass reads a new latest alert.
			alert.dismiss();
		}
	}
}
