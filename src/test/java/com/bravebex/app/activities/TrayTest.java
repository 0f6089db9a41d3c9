/*
 * Robolectric tests of mInputChoiceActivity's photo tray. Helpers write user photo sets into
 * FILES_INPUT_DIR and values into the settings preferences before start() builds the screen. Time
 * advances only through run(), which idles the main looper for a set span. Touches are given in
 * scene coordinates and scaled to the render surface's pixels by the camera size. Dialogs are read
 * back through ShadowAlertDialog. FILES_INPUT_DIR is emptied before each test, so each test sees
 * only the sets it writes.
 */
package com.bravebex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bravebex.facemerge.AppConfig;
import com.bravebex.mixbooth.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrayTest {
	/**
	 * start() assigns this field; singleSelectMode calls start() twice and replaces it.
	 */
	mInputChoiceActivity activity;

	@Before
	public void emptyInputDir() {
		// AppConfig's paths are fixed at class load, so one test's photos would reach the next.
		File[] files = new File(AppConfig.FILES_INPUT_DIR).listFiles();
		// Only the files directly in the folder are deleted, and listFiles gives null when the
		// folder is missing.
		for (int i = 0; files != null && i < files.length; ++i)
			files[i].delete();
	}

	/** Writes a user photo set: name.png, the 75x75 name.jpg and name.xml. */
	static void userPhoto(String name, boolean complete) throws Exception {
		// mkdirs is needed because the folder may not exist before a test's first photo is
		// written.
		new File(AppConfig.FILES_INPUT_DIR).mkdirs();
		Bitmap b = Bitmap.createBitmap(75, 75, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		for (String ext : new String[] { ".png", ".jpg" }) {
			FileOutputStream out = new FileOutputStream(AppConfig.FILES_INPUT_DIR + name + ext);
			// PNG ignores the quality argument; the JPEG at quality 90 is the 75x75 thumbnail.
			b.compress(ext.equals(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		// Any .xml file completes the set, since the body "<face/>" carries no markers. Without
		// one, startShowsTray expects the tray to delete the set.
		if (complete) {
			FileOutputStream out = new FileOutputStream(AppConfig.FILES_INPUT_DIR + name + ".xml");
			out.write("<face/>".getBytes());
			out.close();
		}
	}

	static void prefs(String key, Object value) {
		android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
				.getSharedPreferences(AppConfig.getSettingsPreferenceName(), Context.MODE_PRIVATE).edit();
		(value instanceof Integer ? e.putInt(key, (Integer) value) : e.putString(key, (String) value)).commit();
	}

	void start() {
		activity = Robolectric.buildActivity(mInputChoiceActivity.class).setup().get();
		// 1500 ms lets loading finish; startShowsTray then expects the progress bar to be hidden.
		run(1500);
	}

	static void run(long ms) {
		// idleFor advances Robolectric's clock and runs every main-looper task that falls due
		// within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Sends a touch to the render surface at a point in scene coordinates. */
	void touch(int action, float x, float y) {
		View v = activity.findViewById(R.id.layout_rendersurfaceview);
		// The scale is view pixels per scene unit. For example, a 640 px wide view with a camera
		// width of 320 doubles x. Before layout the width is 0, so a scale of 1 sends scene
		// coordinates unchanged.
		float sx = v.getWidth() > 0 ? v.getWidth() / activity.camera.e() : 1;
		float sy = v.getHeight() > 0 ? v.getHeight() / activity.camera.f() : 1;
		long now = SystemClock.uptimeMillis();
		// The event is recycled after dispatch because MotionEvent.obtain takes it from a pool.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	void tap(PhotoTile tile) {
		float[] c = tile.e();
		touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
		// The 100 ms between down and up is kept well short of the 1100 ms that hold() uses to
		// trigger a long press.
		run(100);
		touch(MotionEvent.ACTION_UP, c[0], c[1]);
	}

	PhotoTile tile(String name) {
		for (PhotoTile t : activity.photoTray.items)
			if (name.equals(t.photoName))
				return t;
		// Returns null when no tile has the name, which deleteExampleAndNeverTheAddTile uses to
		// check that a deleted example is gone.
		return null;
	}

	AlertDialog dialog() {
		// Returns the last dialog ever shown, not only a new one, which is why hold() compares
		// identities.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// Start: complete sets newest first after the add tile, the incomplete set deleted, a set with an
	// empty thumbnail left out, then the examples not listed as deleted, dimmed; the progress bar
	// hides and the pointer goes left.
	@Test
	public void startShowsTray() throws Exception {
		userPhoto("1000", true);
		userPhoto("1200", true);
		// Overwriting 1200.jpg with an empty file leaves that set with an empty thumbnail, which
		// the tray must leave out.
		new FileOutputStream(AppConfig.FILES_INPUT_DIR + "1200.jpg").close();
		// Set 1500 has no .xml, so the tray must delete its .png and .jpg.
		userPhoto("1500", false);
		userPhoto("2000", true);
		// The deleted-examples list is a string of names, each preceded by a space.
		prefs("del_exemple", " MBphoto3.jpg");
		start();

		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
		assertNull(activity.photoTray.items.get(0).photoName);
		// User sets come newest first, so 2000 precedes 1000.
		assertEquals("2000", activity.photoTray.items.get(1).photoName);
		assertEquals("1000", activity.photoTray.items.get(2).photoName);
		assertEquals("MBphoto1.jpg", activity.photoTray.items.get(3).photoName);
		// MBphoto3 is listed as deleted, so index 5 is MBphoto4 after MBphoto1 and MBphoto2 at
		// indexes 3 and 4.
		assertEquals("MBphoto4.jpg", activity.photoTray.items.get(5).photoName);
		// 3 tiles (the add tile plus two user photos) and 10 examples, that is 11 minus the
		// deleted MBphoto3; the last, MBphoto11, lands at index 12.
		assertEquals(3 + 10, activity.photoTray.items.size());
		assertEquals("MBphoto11.jpg", activity.photoTray.items.get(12).photoName);
		assertFalse(new File(AppConfig.FILES_INPUT_DIR + "1500.jpg").exists());
		assertFalse(new File(AppConfig.FILES_INPUT_DIR + "1500.png").exists());
		assertEquals(1f, activity.photoTray.items.get(1).d(), 0);
		assertEquals(0.4f, tile("MBphoto1.jpg").d(), 0);
		// unitCell is cellWidth less 4 units and serves as the slot width that the pointer
		// position is measured against.
		float unitCell = mInputChoiceActivity.cellWidth - 4 * mInputChoiceActivity.unit;
		assertEquals(activity.leftSlotX + unitCell / 2 - activity.pikeSprite.o() / 2, activity.pikeSprite.b(), 0.01);
	}

	// Scroll: a drag moves the tray, it glides on after release and springs back past either end.
	@Test
	public void dragScrollsAndSpringsBack() {
		start();
		ChoiceGridScene tray = activity.photoTray;
		// The drag starts 20 units above the bottom of the camera and moves up 60 units per step,
		// 300 in all.
		float top = tray.c(), x = activity.camera.e() / 2, y = activity.camera.f() - 20;
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 5; ++i) {
			// Advancing the clock 16 ms before each move spaces the events in time as a real drag
			// would.
			run(16);
			touch(MotionEvent.ACTION_MOVE, x, y - 60 * i);
		}
		float moved = tray.c();
		assertTrue(moved < top - 100);
		touch(MotionEvent.ACTION_UP, x, y - 300);
		run(50);
		// 50 ms after release the tray has moved further, so it keeps gliding after the finger
		// lifts.
		assertTrue(tray.c() < moved);
		run(3000);
		// After it settles, the content's bottom plus a fifth of the camera height must sit within
		// a quarter cell of one cell above the camera's bottom edge.
		float bottom = tray.c() + tray.contentHeight + activity.camera.f() / 5;
		assertEquals(activity.camera.f() - mInputChoiceActivity.cellWidth, bottom, mInputChoiceActivity.cellWidth / 4);

		// The second drag pulls down 400 units from near the top, past the start of the tray, and
		// must spring back to top.
		touch(MotionEvent.ACTION_DOWN, x, 10);
		for (int i = 1; i <= 5; ++i) {
			run(16);
			touch(MotionEvent.ACTION_MOVE, x, 10 + 80 * i);
		}
		touch(MotionEvent.ACTION_UP, x, 410);
		assertTrue(tray.c() > top + 100);
		run(3000);
		assertEquals(top, tray.c(), mInputChoiceActivity.cellWidth / 4);
	}

	// Choose: an example first gives the error dialog; a user photo flies to the left slot, an
	// example to the right one, then the compute screen starts with both names.
	@Test
	public void chooseTwoStartsCompute() throws Exception {
		userPhoto("1000", true);
		start();
		PhotoTile example = tile("MBphoto2.jpg");
		tap(example);
		run(100);
		// Choosing an example before any user photo shows the error dialog; Cancel then leaves the
		// first slot empty.
		assertEquals(activity.getString(R.string.error_select_message), shadowOf(dialog()).getMessage());
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(activity.firstSlot);

		tap(tile("1000"));
		run(1500);
		assertEquals("1000", activity.firstSlot.photoName);
		assertEquals(activity.leftSlotX, activity.firstSlot.b(), 0.01);
		assertEquals(activity.slotY, activity.firstSlot.c(), 0.01);
		float unitCell = mInputChoiceActivity.cellWidth - 4 * mInputChoiceActivity.unit;
		// The extra 2000 ms lets the pointer reach the right slot and the examples return from 0.4
		// alpha to full.
		run(2000);
		assertEquals(activity.rightSlotX + unitCell / 2 - activity.pikeSprite.o() / 2, activity.pikeSprite.b(), 0.01);
		assertEquals(1f, example.d(), 0.01);
		assertNull(shadowOf(activity).getNextStartedActivity());

		tap(example);
		run(2000);
		// The second choice starts the compute screen with both names and finishes the tray.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(mComputeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1000", next.getStringExtra("firstPhoto"));
		assertEquals("MBphoto2.jpg", next.getStringExtra("secondPhoto"));
		assertTrue(activity.isFinishing());
	}

	// Choose: a thumbnail gone since the tray opened still fills the slot, without its picture.
	@Test
	public void missingThumbnailStillFillsSlot() throws Exception {
		userPhoto("1000", true);
		start();
		// The thumbnail is deleted after the tray has loaded, so only the tap has to cope with it
		// missing.
		new File(AppConfig.FILES_INPUT_DIR + "1000.jpg").delete();
		tap(tile("1000"));
		run(1500);
		assertEquals(activity.leftSlotX, activity.firstSlot.b(), 0.01);
		// busy must be back to false once the tile has landed.
		assertFalse(activity.busy);
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		run(100);
	}

	/** Holds a tile one second and lets go; returns the dialog shown meanwhile, if any. */
	AlertDialog hold(PhotoTile tile) {
		AlertDialog before = dialog();
		float[] c = tile.e();
		touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
		// 1100 ms held down exceeds one second, so the press counts as a hold.
		run(1100);
		touch(MotionEvent.ACTION_UP, c[0], c[1]);
		run(100);
		// A dialog is reported only if it differs from the one that was latest before the hold.
		return dialog() == before ? null : dialog();
	}

	// Delete: holding asks to confirm; Cancel keeps the photo, Delete removes a user photo's .png
	// and .xml, and the tray closes up.
	@Test
	public void holdDeletesUserPhoto() throws Exception {
		userPhoto("1000", true);
		start();
		// next is the tile right after the photo; after the deletion it must slide into the
		// photo's place.
		PhotoTile photo = tile("1000"), next = activity.photoTray.items.get(2);
		AlertDialog d = hold(photo);
		assertEquals(activity.getString(R.string.delete_message_input), shadowOf(d).getMessage());
		click(d, DialogInterface.BUTTON_NEGATIVE);
		run(2500);
		// Cancel leaves the photo at index 1 and does not fill a slot.
		assertSame(photo, activity.photoTray.items.get(1));
		assertNull(activity.firstSlot);
		assertTrue(new File(AppConfig.FILES_INPUT_DIR + "1000.png").exists());

		float x = photo.b();
		click(hold(photo), DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(AppConfig.FILES_INPUT_DIR + "1000.png").exists());
		assertFalse(new File(AppConfig.FILES_INPUT_DIR + "1000.xml").exists());
		assertFalse(activity.photoTray.items.contains(photo));
		run(2500);
		assertEquals(x, next.b(), 0.01);
		// After closing up, next shares the add tile's y, so it is in the first row.
		assertEquals(activity.photoTray.items.get(0).c(), next.c(), 0.01);
		assertNull(activity.firstSlot);
	}

	// Delete rules: deleting an example lists it in the preferences; the add tile is never offered.
	@Test
	public void deleteExampleAndNeverTheAddTile() {
		start();
		// Holding the add tile at index 0 produces no dialog at all.
		assertNull(hold(activity.photoTray.items.get(0)));
		click(hold(tile("MBphoto5.jpg")), DialogInterface.BUTTON_POSITIVE);
		// The stored value has the same space-prefixed form that startShowsTray writes by hand.
		assertEquals(" MBphoto5.jpg", activity.getSharedPreferences(AppConfig.getSettingsPreferenceName(), 0)
				.getString(activity.deletePreferenceKey, ""));
		assertNull(tile("MBphoto5.jpg"));
	}

	// Select mode 1 (single select): without user photos the examples are hidden and the first
	// help panel shows; with one, the examples are dimmed and the second panel shows.
	@Test
	public void singleSelectMode() throws Exception {
		// The mode is stored with putInt because the value is an Integer.
		prefs("select_mode", 1);
		start();
		assertEquals(0f, tile("MBphoto1.jpg").d(), 0);
		assertEquals(1f, activity.photoTray.help1Sprite.d(), 0);
		// The first screen is finished before the photo is written and a second screen is built.
		activity.finish();

		userPhoto("1000", true);
		start();
		assertEquals(0.4f, tile("MBphoto1.jpg").d(), 0);
		assertEquals(1f, activity.photoTray.help2Sprite.d(), 0);
		assertNotEquals(0f, tile("1000").d());
	}
}
