/*
 * Robolectric tests of the face-merge flow and of the geometry and tone helpers behind it.
 * writePhotoSet draws a synthetic display-sized face and writes its marker properties into
 * FILES_INPUT_DIR. compute starts mComputeActivity on two photo names and blocks on its background
 * task, then drains the main looper so the task's result and any screen start run. assertMerged
 * checks what a successful run leaves behind: the session preferences, the output files, the
 * started result screen, and pixel changes confined to the face. Files and the Session singleton
 * persist between compute calls in one test, so assertMerged always reads the current photo id.
 */
package com.bravebex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.bravebex.boothcore.mesh.GridMesh;
import com.bravebex.boothcore.utils.CropRegion;
import com.bravebex.boothcore.utils.ImageLoader;
import com.bravebex.boothcore.utils.Session;
import com.bravebex.boothcore.utils.Size;
import com.bravebex.boothcore.utils.Vec2;
import com.bravebex.facemerge.AppConfig;
import com.bravebex.facemerge.FaceGeometry;
import com.bravebex.facemerge.RgbTone;
import com.bravebex.facemerge.ToneMatcher;
import com.bravebex.mixbooth.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MergeTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The photos are drawn at display size because assertMerged expects the merged image to be w
	 * pixels wide and the background image h pixels high.
	 */
	private final int w = context.getResources().getDisplayMetrics().widthPixels;
	private final int h = context.getResources().getDisplayMetrics().heightPixels;

	/** A display-sized face photo set in FILES_INPUT_DIR, as marker placement saves it. */
	private void writePhotoSet(String name, int background, int skin, boolean nose, boolean landmarks) throws Exception {
		// Every shape is placed as a fraction of w and h. With w = 400, for example, the face oval
		// spans x 80 to 320 and the eyes sit at x 140 and 260.
		Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		canvas.drawColor(background);
		Paint paint = new Paint();
		paint.setColor(skin);
		// The skin oval stays inside the central 10 to 90 percent of each axis, which is the band
		// where assertMerged allows changes.
		canvas.drawOval(0.2f * w, 0.22f * h, 0.8f * w, 0.7f * h, paint);
		paint.setColor(Color.rgb(40, 30, 30));
		canvas.drawCircle(0.35f * w, 0.4f * h, 6, paint);
		canvas.drawCircle(0.65f * w, 0.4f * h, 6, paint);
		canvas.drawOval(0.42f * w, 0.57f * h, 0.58f * w, 0.59f * h, paint);
		if (nose) {
			// The optional green nose makes the two faces differ by more than skin colour.
			paint.setColor(Color.rgb(20, 160, 40));
			canvas.drawCircle(0.5f * w, 0.49f * h, 0.06f * w, paint);
		}
		ImageLoader.saveBitmap(photo, AppConfig.FILES_INPUT_DIR, name + ".png", Bitmap.CompressFormat.PNG, 100);
		Properties properties = new Properties();
		// The chin is always written; the eye and mouth keys are written only when landmarks is
		// true. The mouth point at 0.58 h falls inside the drawn mouth oval, which spans 0.57 h to
		// 0.59 h.
		properties.setProperty("chinPosX", "" + w / 2);
		properties.setProperty("chinPosY", "" + (int) (0.68f * h));
		if (landmarks) {
			properties.setProperty("eyeLPosX", "" + (int) (0.35f * w));
			properties.setProperty("eyeLPosY", "" + (int) (0.4f * h));
			properties.setProperty("eyeRPosX", "" + (int) (0.65f * w));
			properties.setProperty("eyeRPosY", "" + (int) (0.4f * h));
			properties.setProperty("mouthPosX", "" + w / 2);
			properties.setProperty("mouthPosY", "" + (int) (0.58f * h));
		}
		// The values are integer pixel positions stored as strings, and name.xml sits beside
		// name.png under the same base name.
		FileOutputStream out = new FileOutputStream(AppConfig.FILES_INPUT_DIR + name + ".xml");
		properties.storeToXML(out, "face info", "ISO-8859-15");
		out.close();
	}

	/**
	 * Opens the compute screen on the two photos, pausing and resuming it once if asked, and
	 * waits for its LoadingTask to end.
	 */
	private mComputeActivity compute(String first, String second, boolean pause) throws Exception {
		Intent intent = new Intent(context, mComputeActivity.class);
		intent.putExtra("firstPhoto", first);
		intent.putExtra("secondPhoto", second);
		// setup() runs create, start and resume, so the task is already running when the optional
		// pause and resume happen.
		ActivityController<mComputeActivity> controller = Robolectric.buildActivity(mComputeActivity.class, intent).setup();
		if (pause)
			controller.pause().resume();
		mComputeActivity activity = controller.get();
		// The task is reached through the private field computeTask by reflection;
		// getDeclaredField throws NoSuchFieldException if mComputeActivity has no field by that
		// name.
		Field task = mComputeActivity.class.getDeclaredField("computeTask");
		task.setAccessible(true);
		try {
			((AsyncTask<?, ?, ?>) task.get(activity)).get(60, TimeUnit.SECONDS);
		} finally {
			// Running this in finally drains the main looper even when get throws, so the result
			// delivery and any posted screen start happen before the callers make their
			// assertions.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private void assertMerged(mComputeActivity activity) {
		SharedPreferences session = context.getSharedPreferences("session", Context.MODE_PRIVATE);
		// A successful run marks the "session" preferences with status "rendered".
		assertEquals("rendered", session.getString("status", null));
		String id = Session.getInstance(context).getPhotoId();
		// Both _r.jpg and _o.jpg must exist in FILES_DIR and again in THUMBS_DIR.
		for (String file : new String[] {id + "_r.jpg", id + "_o.jpg"}) {
			assertTrue(file, new File(AppConfig.FILES_DIR + file).isFile());
			assertTrue(file, new File(AppConfig.THUMBS_DIR + file).isFile());
		}
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(mResultActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		Bitmap merged = BitmapFactory.decodeFile(AppConfig.FILES_DIR + id + "_r.jpg");
		Bitmap background = BitmapFactory.decodeFile(AppConfig.FILES_DIR + id + "_o.jpg");
		assertEquals(w, merged.getWidth());
		assertEquals(h, background.getHeight());
		int changedInFace = 0;
		// Every second pixel in both directions is compared, which cuts the number of getPixel
		// calls to a quarter.
		for (int y = 0; y < h; y += 2) {
			for (int x = 0; x < w; x += 2) {
				int diff = colorDistance(merged.getPixel(x, y), background.getPixel(x, y));
				// Pixels in the outer tenth on any side must differ by less than 24. With w = 400,
				// that band is x below 40 or x above 360, which lies outside the face oval.
				if (x < w / 10 || x > w * 9 / 10 || y < h / 10 || y > h * 9 / 10)
					assertTrue("away from the face at " + x + "," + y, diff < 24);
				else if (diff > 60)
					changedInFace++;
			}
		}
		// Inside the band, more than 100 sampled pixels must differ by over 60. For scale, the two
		// skin tones used here differ by 65 + 75 + 70 = 210.
		assertTrue("changed in the face: " + changedInFace, changedInFace > 100);
	}

	/**
	 * Returns the sum of absolute red, green and blue differences, from 0 to 765, and ignores
	 * alpha. For example, rgb(235,195,160) against rgb(90,170,80) gives 145 + 25 + 80 = 250.
	 */
	private static int colorDistance(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b));
	}

	// Merge: a user photo merged into another user photo, then into a bundled example, with the
	// screen paused (turned off) and resumed meanwhile.
	@Test
	public void computeScreenMergesTwoFacesAndOpensTheResult() throws Exception {
		// The two sets differ in background, in skin tone and in whether a nose is drawn; both
		// include landmarks.
		writePhotoSet("100", Color.rgb(60, 90, 200), Color.rgb(235, 195, 160), true, true);
		writePhotoSet("200", Color.rgb(90, 170, 80), Color.rgb(170, 120, 90), false, true);

		// The start time is taken before the first compute, so the 3 s check covers the whole run
		// including the wait on the task.
		long start = System.currentTimeMillis();
		assertMerged(compute("100", "200", false));
		assertTrue(System.currentTimeMillis() - start >= 3000);	// the loading screen stays 3 s
		// The second run pairs a user photo with the bundled example MBphoto1.jpg and adds a pause
		// and resume while the task runs.
		assertMerged(compute("100", "MBphoto1.jpg", true));
	}

	// Merge: landmarks missing from the first photo's .xml: the task fails, nothing is rendered.
	@Test
	public void photoSetWithoutLandmarksGivesNoResult() throws Exception {
		// Set "300" has only the chin keys, so the compute task has no eye or mouth positions to
		// read.
		writePhotoSet("300", Color.rgb(60, 90, 200), Color.rgb(235, 195, 160), true, false);
		writePhotoSet("200", Color.rgb(90, 170, 80), Color.rgb(170, 120, 90), false, true);
		// list() returns null when FILES_DIR does not exist yet, which is why null counts as zero
		// in the comparison below.
		String[] before = new File(AppConfig.FILES_DIR).list();

		try {
			compute("300", "200", false);
			// fail() throws AssertionError, which the catch below does not intercept, so reaching
			// this line always fails the test.
			fail("the task should fail");
		} catch (ExecutionException e) {
			assertTrue(e.getCause() instanceof NullPointerException);
		}
		assertNull(Session.getInstance(context).getPhotoId());
		String[] after = new File(AppConfig.FILES_DIR).list();
		assertEquals(before == null ? 0 : before.length, after == null ? 0 : after.length);
		// compute threw before it could return the activity, so the started-screen check goes
		// through the application's shadow instead.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	// Result: the result screen shows FILES_DIR/<photo id>_r.jpg of the session.
	@Test
	public void resultScreenShowsTheSessionsMergedPhoto() throws Exception {
		Bitmap merged = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		// The result image is a uniform red; because JPEG is lossy, the colour check below allows
		// a distance of up to 20.
		merged.eraseColor(Color.rgb(200, 40, 40));
		ImageLoader.saveBitmap(merged, AppConfig.FILES_DIR, "42_r.jpg", Bitmap.CompressFormat.JPEG, 90);
		// The id is set after the file is saved, so the result screen finds 42_r.jpg when it
		// opens.
		Session.getInstance(context).setPhotoId("42");

		mResultActivity activity = Robolectric.buildActivity(mResultActivity.class).setup().get();
		ImageView view = (ImageView) activity.findViewById(R.id.resultImageView);
		// This cast throws ClassCastException if the view holds any drawable other than a
		// BitmapDrawable.
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(30, shown.getWidth());
		assertTrue(colorDistance(shown.getPixel(15, 10), Color.rgb(200, 40, 40)) < 20);
	}

	// The grid as renderMorph reads it, the bulge around the centre and a displacement on top.
	@Test
	public void gridMeshLayoutBulgeAndDisplacement() {
		// A 40 by 40 area with 10 pixel cells gives 4 columns and 4 rows, hence 5 by 5 vertices
		// and 50 floats. Vertex (row r, column c) starts at (5 r + c) * 2, with x first and then
		// y, both scaled to -1..1. Column 1 lies at 10 px, which gives x = 10 / 40 * 2 - 1 = -0.5.
		GridMesh gm = new GridMesh(40, 40);
		gm.setCellSize(new Size(10, 10));
		gm.build();
		assertEquals(4, gm.columns);
		assertEquals(4, gm.rows);
		// v is read again after setBulge and displace, so the test relies on both methods
		// rewriting this same array in place.
		float[] v = gm.mesh.vertices;
		assertEquals(50, v.length);
		assertEquals(-1f, v[1], 1e-6f);		// row 0 is the bottom
		assertEquals(1f, v[(5 * 4 + 4) * 2 + 1], 1e-6f);
		assertEquals(-0.5f, v[(5 * 1 + 1) * 2], 1e-6f);

		gm.setBulge(Vec2.of(20, 20), 20);
		gm.setFalloff(0.1f);
		gm.setStrength(0.5f);
		// The three vertices lie in row 2 at 0, 10 and 20 px from the bulge centre (20, 20). The
		// last one sits exactly on the radius of 20, so it stays put.
		int centre = (5 * 2 + 2) * 2, right = (5 * 2 + 3) * 2, edge = (5 * 2 + 4) * 2;
		assertEquals(0f, v[centre], 1e-6f);
		assertTrue(v[right] > 0.55f);		// 30 px pushed outward
		assertEquals(0f, v[right + 1], 1e-6f);
		assertEquals(1f, v[edge], 1e-6f);	// the radius is not moved

		float bulged = v[right];
		// The displacement is 4 px right and 2 px down inside radius 15. That moves the centre
		// vertex by 4 / 40 * 2 = 0.2 and 2 / 40 * 2 = 0.1. The vertex 10 px away moves by less,
		// and the one 20 px away lies outside the radius and does not move.
		gm.displace(Vec2.of(20, 20), Vec2.of(24, 22), 15);
		assertEquals(0.2f, v[centre], 1e-5f);
		assertEquals(0.1f, v[centre + 1], 1e-5f);
		assertTrue(v[right] > bulged && v[right] < bulged + 0.2f);
		assertEquals(1f, v[edge], 1e-6f);
	}

	// Sample boxes reaching past the image are cut to it (sampleTone reads without bounds).
	@Test
	public void sampleBoxesAreKeptInsideTheImage() {
		// Scaling by 0.5 gives x -5, y 15, width 25, height 20. Cutting that to 20 by 30 moves the
		// x origin to 0, keeps width 20 (from -5..20 to 0..20), and drops height to 15 (from
		// 15..35 to 15..30).
		CropRegion region = new CropRegion(-10, 30, 50, 40).scaled(0.5f, 20, 30);
		assertEquals(0f, region.origin.x, 0f);
		assertEquals(15f, region.origin.y, 0f);
		assertEquals(20f, region.size.x, 0f);
		assertEquals(15f, region.size.y, 0f);
		// A box lying wholly outside the 20 by 20 image is cut to zero width.
		assertEquals(0f, new CropRegion(50, 50, 10, 10).scaled(1f, 20, 20).size.x, 0f);

		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(120, 100, 90));
		// This box reaches past every edge of the 10 by 10 bitmap. The fill is uniform, so
		// sampling only the pixels inside the image gives exactly (120, 100, 90).
		RgbTone tone = new ToneMatcher(bitmap, 1f).sampleTone(new CropRegion(-5, 5, 30, 30));
		assertEquals(120, tone.red);
		assertEquals(90, tone.blue);
	}

	// The face centre is where the eye line meets the mouth's normal to it, with level eyes too.
	@Test
	public void faceCentreWithLevelEyes() {
		// Equal eye heights make the eye line horizontal, so its normal through the mouth is
		// vertical at x 130, which is the value faceCenter.x must equal.
		FaceGeometry geometry = new FaceGeometry();
		geometry.eyeLeft = Vec2.of(100, 200);
		geometry.eyeRight = Vec2.of(200, 200);
		geometry.mouth = Vec2.of(130, 300);
		geometry.chin = Vec2.of(130, 360);
		geometry.screen = new Size(400, 600);
		geometry.computeGeometry();
		assertEquals(130f, geometry.faceCenter.x, 1e-3f);
		assertEquals(400f, geometry.faceCenter.y, 1e-3f);
		assertEquals(0.6f, geometry.rightRatio, 1e-3f);
	}

	// transferTone samples the image's own halves: on a scaled matcher, with one half invisible,
	// and on semi-transparent pixels, whose colours getPixels gives un-premultiplied.
	@Test
	public void toneTransferSamplesTheImagesHalves() {
		Bitmap halves = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		new Canvas(halves).drawColor(Color.rgb(100, 100, 100));
		Paint paint = new Paint();
		paint.setColor(Color.rgb(200, 200, 200));
		new Canvas(halves).drawRect(20, 0, 40, 20, paint);
		// The matcher works at half scale. Pixel (18, 5) can only lie in the 200 grey half if
		// toBitmap returns the 20 by 10 image, whose halves split at x 10.
		ToneMatcher matcher = new ToneMatcher(halves, 0.5f);
		// Each half is given the tone it already has, so both greys should come back within 2.
		matcher.transferTone(new RgbTone(100, 100, 100), Vec2.of(2, 0), new RgbTone(200, 200, 200), Vec2.of(17, 0));
		Bitmap out = matcher.toBitmap();
		assertEquals(100, Color.red(out.getPixel(1, 5)), 2);
		assertEquals(200, Color.red(out.getPixel(18, 5)), 2);

		Bitmap rightOnly = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		// Only the right half is painted, with alpha 128; the left half stays fully transparent.
		rightOnly.eraseColor(Color.TRANSPARENT);
		paint.setColor(Color.argb(128, 200, 100, 50));
		new Canvas(rightOnly).drawRect(10, 0, 20, 10, paint);
		matcher = new ToneMatcher(rightOnly);
		// Expecting 200 shows that un-premultiplied colours are read. A premultiplied red would be
		// about 200 * 128 / 255 ≈ 100.
		assertEquals(200, matcher.sampleTone(new CropRegion(10, 0, 10, 10)).red, 2);
		matcher.transferTone(new RgbTone(200, 100, 50), Vec2.of(0, 0), new RgbTone(200, 100, 50), Vec2.of(20, 0));
		int pixel = matcher.toBitmap().getPixel(15, 5);
		// The transfer keeps the pixel's alpha at 128 and its un-premultiplied colour.
		assertEquals(128, Color.alpha(pixel), 1);
		assertEquals(200, Color.red(pixel), 2);
		assertEquals(100, Color.green(pixel), 2);
	}
}
