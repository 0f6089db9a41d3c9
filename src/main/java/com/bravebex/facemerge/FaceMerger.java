/*
 * Builds a face-mix image from two photos, each paired with a properties XML that gives eye, mouth
 * and chin pixel positions. renderMorph warps the first photo through a grid mesh deformed around
 * its face, reverses the mesh rows and draws the result into a new bitmap. blendSecondPhoto then
 * draws the second photo over that bitmap and composites a tone-matched copy of the warped face
 * through a face mask, aligned to the second face by eye position, scale and rotation. saveResult
 * writes both images and their thumbnails and records the result in the session. The static
 * geometries carry landmarks between these steps, so configureFirstPhoto must run before
 * blendSecondPhoto.
 */
package com.bravebex.facemerge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.bravebex.boothcore.mesh.GridMesh;
import com.bravebex.boothcore.utils.BitmapUtils;
import com.bravebex.boothcore.utils.CropRegion;
import com.bravebex.boothcore.utils.ImageLoader;
import com.bravebex.boothcore.utils.Session;
import com.bravebex.boothcore.utils.Size;
import com.bravebex.boothcore.utils.Vec2;
import com.bravebex.boothcore.exceptions.ExternalStorageReaderException;
import com.bravebex.boothcore.exceptions.ExternalStorageWriterException;
import com.bravebex.mixbooth.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

public class FaceMerger {
	
	/**
	 * Set to true by sampleColors when its brightness check rejects the eye-area samples. Nothing
	 * here clears it, so it stays true for later merges in the same process.
	 */
	static boolean alignmentFailed = false;
	
	private static FaceGeometry firstGeometry;
	private static FaceGeometry secondGeometry;
	
	/**
	 * Linear remap of val from the first range to the second; for example, mapRange(5, 0, 10, 100,
	 * 200) gives 150. A val equal to minRef1 returns minRef2 without dividing.
	 */
	public static float mapRange(float val, float minRef1, float maxRef1, float minRef2, float maxRef2){
		if (val != minRef1) {
			return minRef2 + (val - minRef1) * (maxRef2 - minRef2) / (maxRef1 - minRef1);
		} else {
			return minRef2;
		}
	}
	
	/**
	 * Runs one merge: reads the photo ids from the intent extras, renders at width by height and
	 * saves through saveResult. Only a read failure from ImageLoader is caught, and it ends the
	 * run silently with nothing saved.
	 */
	public static void renderMorph(Intent intent, Context context, int width, int height) {
		
		try {
			final int MESH_X = 30;
			
			// Cells are square, width / 30 pixels by integer division, so a 720 px wide output
			// gives 24 px cells.
			final Size cellSize = new Size(width / MESH_X, width / MESH_X);

			//Creating the output buffer
			Bitmap morph;
			
			//Initializing the rectangular grid
			GridMesh gm = new GridMesh(width, height);
					
			gm.setCellSize(cellSize);

			gm.build();

			String firstPhoto = (String) intent.getExtras().get("firstPhoto");
			
			configureFirstPhoto(firstPhoto, context, gm, width, height);
			
			Bitmap imageBitmap = ImageLoader.loadBitmap(AppConfig.FILES_INPUT_DIR + firstPhoto + ".png");
			
			morph = Bitmap.createBitmap(width, height, imageBitmap.getConfig());
			Canvas canvas = new Canvas(morph);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);

			// verts is the mesh's own array, so edits here change gm.mesh. It holds interleaved x,
			// y pairs row by row, with columns + 1 vertices per row.
			float[] verts = gm.mesh.vertices;
			
			//Copy + Specular
			float[] copyVerts = verts.clone();
			int index1,  index2;
			
			// First step: vertex (i, k) takes x from (rows - i, columns - k) and y from (rows - i,
			// k). Reading from the clone stops entries that were already overwritten from feeding
			// later ones.
			for (int i = 0; i < gm.rows + 1; i++) {
				for (int k = 0; k < gm.columns + 1; k++) {
					index1 = ((gm.columns + 1) * i + k) * 2;
					index2 = ((gm.rows - i) * (gm.columns + 1) + gm.columns - k) * 2;
					verts[index1++] = copyVerts[index2++];
					verts[index1] = copyVerts[((gm.rows - i) * (gm.columns + 1) + k) * 2 + 1];
				}
			}

			//Mirror
			copyVerts = verts.clone();
			// This step reflects x across the columns again. After both steps every vertex (i, k)
			// holds both coordinates of the original vertex (rows - i, k): the row order is
			// reversed and the columns stay put.
			for (int i = 0; i < gm.rows + 1; i++) {
				for (int k = 0; k < gm.columns + 1; k++) {
					verts[((gm.columns + 1) * i + k) * 2] = copyVerts[((gm.columns + 1) * i + gm.columns - k) * 2];
				}
			}

			//Map normalized coordinates to pixels, flipping y
			for (int j = 0; j < gm.rows + 1; j++) {
				// Coordinates arrive in -1..1. For x, -1 maps to 0 and 1 maps to width; for y, 1
				// maps to 0 and -1 maps to height. With width 720, x = 0.5 becomes 540.
				for (int k = 0; k < gm.columns + 1; k++) {
					index1 = ((gm.columns + 1) * j + k) * 2;
					verts[index1] = (verts[index1] / 2f + 0.5f) * width;
					
					index2 = index1 + 1;
					verts[index2] = height - (verts[index2] / 2f + 0.5f) * height;
				}
			}

			// A mesh of columns by rows cells needs (columns + 1) * (rows + 1) vertex pairs, which
			// matches the indexing above. With no colors array, the source image is spread evenly
			// over the mesh.
			canvas.drawBitmapMesh(imageBitmap, gm.columns, gm.rows, verts, 0, null, 0, paint);
			
			imageBitmap.recycle();
			
			// blendSecondPhoto draws onto the same canvas, so morph receives the final composite.
			// saveResult then recycles both morph and the returned background.
			saveResult(context, width, height, blendSecondPhoto(intent, context, width, height, canvas, morph), morph);
			
		} catch (ExternalStorageReaderException e1) {
		}
	}
	
	/**
	 * Loads the first photo's landmarks, derives its geometry, and applies a bulge at the face
	 * center plus an outward push of each eye. If the XML can't be read, the error is only
	 * printed; props stays empty and Integer.decode then fails on the first missing property.
	 */
	public static void configureFirstPhoto(String firstPhoto, Context context, GridMesh gm, int width, int height) {
		Size screenSize = new Size(width, height);

		Properties props = new Properties();
		try {

			// Image and landmarks are paired by id, as <id>.png and <id>.xml in FILES_INPUT_DIR.
			FileInputStream fis = new FileInputStream(AppConfig.FILES_INPUT_DIR + firstPhoto + ".xml");

			try {
				props.loadFromXML(fis);
			} finally {
				fis.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		firstGeometry = new FaceGeometry();
		// These landmarks are used in output pixels exactly as read, while the second photo's are
		// rescaled. Integer.decode also accepts hex and octal forms.
		firstGeometry.eyeLeft = Vec2.of(Integer.decode(props.getProperty("eyeLPosX")), Integer.decode(props.getProperty("eyeLPosY")));
		firstGeometry.eyeRight = Vec2.of(Integer.decode(props.getProperty("eyeRPosX")), Integer.decode(props.getProperty("eyeRPosY")));
		firstGeometry.mouth = Vec2.of(Integer.decode(props.getProperty("mouthPosX")), Integer.decode(props.getProperty("mouthPosY")));
		firstGeometry.chin = Vec2.of(Integer.decode(props.getProperty("chinPosX")), Integer.decode(props.getProperty("chinPosY")));
		firstGeometry.screen = screenSize;

		//compute useful geometry features
		firstGeometry.computeGeometry();

		//apply bulge deformation
		gm.setBulge(firstGeometry.faceCenter, firstGeometry.eyeDistance * 0.85f);
		// The bulge radius is 85% of the eye distance: eyes 200 px apart give
		// a radius of 170.
		gm.setFalloff(0.1f);
		gm.setStrength(0.5f);
		
		// The mesh receives the y-up aligned eye positions from computeGeometry.
		Vec2 vec2 = firstGeometry.leftEyeAligned;
		// rightToLeftEye is left minus right, so each eye's target moves away from the other eye by
		// 10% of the eye distance. At 200 px that is 20 px outward, applied within a radius of 160
		// px.
		gm.displace(vec2, Vec2.add(vec2, Vec2.scale(firstGeometry.rightToLeftEye, 0.1f)), firstGeometry.eyeDistance * 0.8f);
		vec2 = firstGeometry.rightEyeAligned;
		gm.displace(vec2, Vec2.add(vec2, Vec2.scale(firstGeometry.rightToLeftEye, -0.1f)), firstGeometry.eyeDistance * 0.8f);
	}
	
	/**
	 * Estimates a skin tone beside each eye in bitmap, using the raw image-space eye points, and
	 * returns it under the keys rgbLeft.* and rgbRight.*.
	 */
	public static HashMap<String, Integer> sampleColors(Context context, int width, int height, Bitmap bitmap, FaceGeometry geometry) {
		// eyeVector is perpendicular to the eye line in image coordinates and sets the sampling
		// direction. eyeVectorAligned only supplies the eye distance and a small sideways shift.
		final Vec2 eyeVector = Vec2.perpendicular(Vec2.subtract(geometry.eyeRight, geometry.eyeLeft));
		final Vec2 eyeVectorAligned = Vec2.subtract(geometry.rightEyeAligned, geometry.leftEyeAligned);
		final float eyeDistanceAligned = Vec2.length(eyeVectorAligned);


		final float SAMPLING_SCALE = 0.5f;

		ToneMatcher matcher = new ToneMatcher(bitmap, SAMPLING_SCALE);

		//samples 1
		float SAMPLE_W = eyeDistanceAligned * 0.60f;
		float SAMPLE_H = eyeDistanceAligned * 0.24f;

		// With eyes 200 px apart, the boxes are 120 by 48 px. Box 1 is centered 100 px from the
		// left eye and box 2 is 80 px from it, on opposite sides of the eye line, and box 2 is
		// shifted a further 10 px along the eye direction.
		float distance1 = eyeDistanceAligned * 0.50f;
		float distance2 = eyeDistanceAligned * 0.40f;
		float distance3 = eyeDistanceAligned * 0.05f;

		Vec2 sampleCenter1 = Vec2.add(geometry.eyeLeft, Vec2.scale(Vec2.normalize(eyeVector), -distance1));
		CropRegion sampleBox1 = new CropRegion(
				(int) (sampleCenter1.x - SAMPLE_W / 2f), (int) (sampleCenter1.y - SAMPLE_H / 2f),
				(int) SAMPLE_W, (int) SAMPLE_H
			);

		Vec2 sampleCenter2 = Vec2.add(
			Vec2.add(geometry.eyeLeft, Vec2.scale(Vec2.normalize(eyeVector), distance2)),
			Vec2.scale(Vec2.normalize(eyeVectorAligned), -distance3)
		);
		CropRegion sampleBox2 = new CropRegion(
				(int) (sampleCenter2.x - SAMPLE_W / 2f), (int) (sampleCenter2.y - SAMPLE_H / 2f),
				(int) SAMPLE_W, (int) SAMPLE_H
			);

		// Boxes 3 and 4 repeat this pattern around the right eye, with the sideways shift
		// reversed.
		Vec2 sampleCenter3 = Vec2.add(geometry.eyeRight, Vec2.scale(Vec2.normalize(eyeVector), -distance1));
		CropRegion sampleBox3 = new CropRegion(
				(int) (sampleCenter3.x - SAMPLE_W / 2f), (int) (sampleCenter3.y - SAMPLE_H / 2f),
				(int) SAMPLE_W, (int) SAMPLE_H
			);

		Vec2 sampleCenter4 = Vec2.add(
			Vec2.add(geometry.eyeRight, Vec2.scale(Vec2.normalize(eyeVector), distance2)),
			Vec2.scale(Vec2.normalize(eyeVectorAligned), distance3)
		);
		CropRegion sampleBox4 = new CropRegion(
				(int) (sampleCenter4.x - SAMPLE_W / 2f), (int) (sampleCenter4.y - SAMPLE_H / 2f),
				(int) SAMPLE_W, (int) SAMPLE_H
			);

		RgbTone rect1 = matcher.sampleTone(sampleBox1);
		RgbTone rect3 = matcher.sampleTone(sampleBox3);
		RgbTone rect2 = matcher.sampleTone(sampleBox2);
		RgbTone rect4 = matcher.sampleTone(sampleBox4);

		//luminance check
		distance1 = eyeDistanceAligned * 0.50f;
		distance2 = eyeDistanceAligned * 0.40f;
		distance3 = eyeDistanceAligned * 0.05f;

		Vec2 sampleCenterB1 = Vec2.add(geometry.eyeLeft, Vec2.scale(Vec2.normalize(eyeVector), -distance1));
		CropRegion sampleBoxB1 = new CropRegion(
				(int) (sampleCenterB1.x - SAMPLE_W / 2f), (int) (sampleCenterB1.y - SAMPLE_H / 2f),
				(int) SAMPLE_W, (int) SAMPLE_H
			);

		Vec2 sampleCenterB2 = Vec2.add(
			Vec2.add(geometry.eyeLeft, Vec2.scale(Vec2.normalize(eyeVector), distance2)),
			Vec2.scale(Vec2.normalize(eyeVectorAligned), -distance3)
		);
		CropRegion sampleBoxB2 = new CropRegion(
				(int) (sampleCenterB2.x - SAMPLE_W / 2f), (int) (sampleCenterB2.y - SAMPLE_H / 2f),
				(int) SAMPLE_W, (int) SAMPLE_H
			);

		Vec2 sampleCenterB3 = Vec2.add(geometry.eyeRight, Vec2.scale(Vec2.normalize(eyeVector), -distance1));
		CropRegion sampleBoxB3 = new CropRegion(
				(int) (sampleCenterB3.x - SAMPLE_W / 2f), (int) (sampleCenterB3.y - SAMPLE_H / 2f),
				(int) SAMPLE_W, (int) SAMPLE_H
			);

		Vec2 sampleCenterB4 = Vec2.add(
			Vec2.add(geometry.eyeRight, Vec2.scale(Vec2.normalize(eyeVector), distance2)),
			Vec2.scale(Vec2.normalize(eyeVectorAligned), distance3)
		);
		CropRegion sampleBoxB4 = new CropRegion(
				(int) (sampleCenterB4.x - SAMPLE_W / 2f), (int) (sampleCenterB4.y - SAMPLE_H / 2f),
				(int) SAMPLE_W, (int) SAMPLE_H
			);

		int lum1 = matcher.medianBrightness(sampleBoxB1);
		int lum3 = matcher.medianBrightness(sampleBoxB3);
		int lum2 = matcher.medianBrightness(sampleBoxB2);
		int lum4 = matcher.medianBrightness(sampleBoxB4);

		//release intermediate resources
		matcher.recycle();

		// The samples are rejected when box 2 or 4 is more than 27 brighter than its box 1 or 3
		// counterpart, or more than 200 darker. lum1 100 and lum2 130 give 30, which is rejected;
		// lum1 230 and lum2 20 give -210, which is also rejected.
		int DARK_THRESHOLD = 27;
		int bright1 = lum2 - lum1;
		int bright2 = lum4 - lum3;

		boolean tooDark = (bright1 > DARK_THRESHOLD || bright2 > DARK_THRESHOLD || bright1 < -200 || bright2 < -200);

		RgbTone rectLeft;
		RgbTone rectRight;

		// For accepted samples, each side's two boxes are averaged per channel by integer
		// division, so red values of 180 and 171 give 175. rect1 and rect3 are overwritten in
		// place.
		if (!tooDark) {
			int luminanceLeft = (lum1 + lum2) / 2;
			int luminanceRight = (lum3 + lum4) / 2;

			//merge rectangles
			rect1.red = (rect1.red + rect2.red) /2;
			rect1.green = (rect1.green + rect2.green) /2;
			rect1.blue = (rect1.blue + rect2.blue) /2;

			rect3.red = (rect3.red + rect4.red) /2;
			rect3.green = (rect3.green + rect4.green) /2;
			rect3.blue = (rect3.blue + rect4.blue) /2;

			rectLeft = rect1;
			rectRight = rect3;

		} else {
			// For rejected samples, only boxes 2 and 4 are kept, and the failure is recorded in
			// the static flag.
			alignmentFailed = true;

			rectLeft = rect2;
			rectRight = rect4;
		}
		
		HashMap<String, Integer> colors = new HashMap<String, Integer>();

		colors.put("rgbLeft.red", rectLeft.red);
		colors.put("rgbLeft.green", rectLeft.green); 
		colors.put("rgbLeft.blue", rectLeft.blue);

		colors.put("rgbRight.red", rectRight.red);
		colors.put("rgbRight.green", rectRight.green); 
		colors.put("rgbRight.blue", rectRight.blue);
		
		return colors;
	}

	/**
	 * Draws the second photo over the canvas that backs morph, then composites the tone-matched
	 * warped first face inside a mask placed on the second face. Names ending in .jpg load from
	 * the app assets along with a same-named .xml; any other name loads <id>.png and <id>.xml from
	 * FILES_INPUT_DIR. Returns the second photo as drawn.
	 */
	public static Bitmap blendSecondPhoto(Intent intent, Context context, int width, int height, Canvas canvas, Bitmap morph) {
		
		String secondPhoto = (String) intent.getExtras().get("secondPhoto");

		Properties props2 = new Properties();

		// cutWidth and effectiveZoom convert asset landmark pixels to output pixels. They stay at
		// 0 and 1 for stored photos, whose landmarks are used unchanged.
		int cutWidth = 0;
		float effectiveZoom = 1;

		Bitmap background = null;

		if (secondPhoto.endsWith(".jpg")) {
			
			try {
				
				InputStream is = context.getAssets().open(secondPhoto);
				background = BitmapFactory.decodeStream(is);
				is.close();

				//fit into aspect ratio
				float desiredAspectRatio = (float)height / width;
				float effectiveAspectRatio = (float)background.getHeight() / background.getWidth();

				// If the image is too tall, the top part is kept; if it is too wide, equal margins
				// are cut from the left and right. For a 720 by 1280 output and a 1000 by 1200
				// asset, 1200 / 1.778 = 675, so cutWidth = (1000 - 675) / 2 = 162 and 676 columns
				// remain.
				if (effectiveAspectRatio > desiredAspectRatio) {							
					int newHeight = (int)(desiredAspectRatio * background.getWidth());
					background = BitmapUtils.crop(background, 0, 0, background.getWidth(), newHeight);

				} else if (effectiveAspectRatio < desiredAspectRatio) {
					cutWidth = (int)(background.getWidth() - background.getHeight() / desiredAspectRatio) / 2;
					background = BitmapUtils.crop(background, cutWidth, 0, background.getWidth() - cutWidth * 2, background.getHeight());
				}

				// The zoom is the cropped height over the output height, 1200 / 1280 = 0.9375 in
				// that example. A landmark at (500, 600) therefore becomes ((500 - 162) / 0.9375,
				// 600 / 0.9375) = (360.5, 640).
				effectiveZoom = (float)background.getHeight() / height;
				background = BitmapUtils.resize(background, width, height);

				is = context.getAssets().open(secondPhoto.substring(0, secondPhoto.length() - 4) + ".xml");
				try {
					props2.loadFromXML(is);
				} finally {
					is.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {

			try {
				background = ImageLoader.loadBitmap(AppConfig.FILES_INPUT_DIR + secondPhoto + ".png");

				FileInputStream fis = new FileInputStream(AppConfig.FILES_INPUT_DIR + secondPhoto + ".xml");

				try {
					props2.loadFromXML(fis);
				} finally {
					fis.close();
				}
				
			} catch (ExternalStorageReaderException e) {
				
				e.printStackTrace();
				
			} catch (InvalidPropertiesFormatException e) {
				
				e.printStackTrace();
				
			} catch (IOException e) {
				
				e.printStackTrace();
				
			}
		}

		secondGeometry = new FaceGeometry();
		secondGeometry.eyeLeft = Vec2.of((Integer.decode(props2.getProperty("eyeLPosX")) - cutWidth) / effectiveZoom, Integer.decode(props2.getProperty("eyeLPosY")) / effectiveZoom );
		secondGeometry.eyeRight = Vec2.of((Integer.decode(props2.getProperty("eyeRPosX")) - cutWidth) / effectiveZoom, Integer.decode(props2.getProperty("eyeRPosY")) / effectiveZoom);
		secondGeometry.mouth = Vec2.of((Integer.decode(props2.getProperty("mouthPosX")) - cutWidth) / effectiveZoom, Integer.decode(props2.getProperty("mouthPosY")) / effectiveZoom);
		secondGeometry.chin = Vec2.of((Integer.decode(props2.getProperty("chinPosX")) - cutWidth) / effectiveZoom, Integer.decode(props2.getProperty("chinPosY")) / effectiveZoom );
		secondGeometry.screen = new Size(width, height);

		//compute useful geometry features
		secondGeometry.computeGeometry();

		// target1 is built from morph while morph still holds only the warped first photo; the
		// background is drawn over the canvas further down.
		Bitmap target1 = Bitmap.createBitmap(morph);

		// The second face is sampled from the fitted background and the first from target1. Either
		// call may set alignmentFailed.
		HashMap<String, Integer> colors = sampleColors(context, width, height, background, secondGeometry);

		RgbTone rgbLeft2 = new RgbTone(colors.get("rgbLeft.red"), colors.get("rgbLeft.green"), colors.get("rgbLeft.blue"));
		RgbTone rgbRight2 = new RgbTone(colors.get("rgbRight.red"), colors.get("rgbRight.green"), colors.get("rgbRight.blue"));

		colors = sampleColors(context, width, height, target1, firstGeometry);

		RgbTone rgbLeft1 = new RgbTone(colors.get("rgbLeft.red"), colors.get("rgbLeft.green"), colors.get("rgbLeft.blue"));
		RgbTone rgbRight1 = new RgbTone(colors.get("rgbRight.red"), colors.get("rgbRight.green"), colors.get("rgbRight.blue"));

		// Contrast is the gap between the left and right mean gray. Left (200, 180, 160) gives 180
		// and right (150, 140, 130) gives 140, so the contrast is 40. Brightness is their average,
		// 160, and cbMin and cbMax are 140 and 180.
		int cb_face2 = Math.abs(
				((rgbLeft2.red + rgbLeft2.green + rgbLeft2.blue) / 3) -
				((rgbRight2.red + rgbRight2.green + rgbRight2.blue) / 3)
			);	//Contrast face 2
		int cb_face1 = Math.abs(
				((rgbLeft1.red + rgbLeft1.green + rgbLeft1.blue) / 3) -
				((rgbRight1.red + rgbRight1.green + rgbRight1.blue) / 3)
			);		//Contrast face 1

		int bu_face1 =
			(
				((rgbLeft1.red + rgbLeft1.green + rgbLeft1.blue) / 3) +
				((rgbRight1.red + rgbRight1.green + rgbRight1.blue) / 3)
			) / 2;		//Brightness face 1

		int cbMin_face1 = (((rgbLeft1.red + rgbLeft1.green + rgbLeft1.blue) / 3) < (((rgbRight1.red + rgbRight1.green + rgbRight1.blue) / 3)))? (((rgbLeft1.red + rgbLeft1.green + rgbLeft1.blue) / 3)) : ((((rgbRight1.red + rgbRight1.green + rgbRight1.blue) / 3)));
		int cbMax_face1 = (((rgbLeft1.red + rgbLeft1.green + rgbLeft1.blue) / 3) > (((rgbRight1.red + rgbRight1.green + rgbRight1.blue) / 3)))? (((rgbLeft1.red + rgbLeft1.green + rgbLeft1.blue) / 3)) : ((((rgbRight1.red + rgbRight1.green + rgbRight1.blue) / 3)));

		
		ToneMatcher matcher = new ToneMatcher(target1);
		// target1 is recycled right after the matcher is built from it, and it is not read again.
		target1.recycle();

		// Scaled to roughly -1..1. The tint is applied only when face 2's left-right contrast is
		// the lower one; contrasts of 20 against 40 give -0.078.
		float contrastChange = (cb_face2 - cb_face1) / 255f;
		//tone matching on face background

		//diffuse colors center

		if (contrastChange < 0) {
			matcher.applyTint(contrastChange, bu_face1, cbMin_face1, cbMax_face1);
		}


		// This covers the warped first photo on morph; from here on the first face exists only in
		// the matcher.
		canvas.drawBitmap(background, 0, 0, null);

		// determine alignment with 1st photo
		Vec2 faceCenter1 = Vec2.midpoint(firstGeometry.leftEyeAligned, firstGeometry.rightEyeAligned);
		Vec2 faceCenter2 = Vec2.midpoint(secondGeometry.leftEyeAligned, secondGeometry.rightEyeAligned);

		float factorX = Vec2.distance(firstGeometry.leftEyeAligned, firstGeometry.rightEyeAligned) / Vec2.distance(secondGeometry.leftEyeAligned, secondGeometry.rightEyeAligned);
		float factorY = Vec2.distance(faceCenter1, firstGeometry.chinAligned) / Vec2.distance(faceCenter2, secondGeometry.chinAligned);

		// After inversion both factors are second over first: eyes 200 px apart in face 1 and 150
		// px in face 2 give a factorX of 0.75.
		factorX = 1f / factorX;
		factorY = 1f / factorY;

		float rotationDeltaEyes = Vec2.angle(Vec2.subtract(secondGeometry.rightEyeAligned, secondGeometry.leftEyeAligned)) - Vec2.angle(Vec2.subtract(firstGeometry.rightEyeAligned, firstGeometry.leftEyeAligned));
		float rotationDeltaMouth = Vec2.angle(Vec2.subtract(faceCenter2, secondGeometry.mouthAligned)) - Vec2.angle(Vec2.subtract(faceCenter1, firstGeometry.mouthAligned));
		float rotationDeltaChin = Vec2.angle(Vec2.subtract(faceCenter2, secondGeometry.chinAligned)) - Vec2.angle(Vec2.subtract(faceCenter1, firstGeometry.chinAligned));
		// The rotation is the mean of three angle differences: the eye line, center to mouth and
		// center to chin. It is in radians, since it is later passed through Math.toDegrees.
		float rotationDelta = (rotationDeltaEyes + rotationDeltaMouth + rotationDeltaChin) / 3f;

		Vec2 mouthPredicted = Vec2.add(faceCenter2, Vec2.scale(Vec2.subtract(firstGeometry.mouthAligned, faceCenter1), factorY));
		// The mask length uses whichever mouth point is farther from the eye midpoint: either face
		// 2's real mouth, or face 1's mouth offset rescaled by factorY.
		Vec2 mouthReference =
			(Vec2.distance(faceCenter2, mouthPredicted) > Vec2.distance(faceCenter2, secondGeometry.mouthAligned)) ?
				mouthPredicted :
				secondGeometry.mouthAligned;

		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		mask = drawMask(context,
				secondGeometry.leftEyeAligned, secondGeometry.rightEyeAligned,
				mouthReference,
				mask
			);

		
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);

		
		// In this offscreen layer the mask is drawn first, and the SRC_IN paint then keeps the
		// face only where the mask has alpha. restoreToCount composites the layer onto the
		// background and undoes the transforms applied below.
		int saveCount = canvas.saveLayer(0, 0, width, height, paint, Canvas.MATRIX_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
		canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), paint);

		mask.recycle();

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// Face 1's tones are stored on the matcher, whose pixels are the warped first face. Face
		// 2's tones are passed in together with face 1's eye points.
		matcher.ready = true;
		matcher.leftTone = rgbLeft1;
		matcher.rightTone = rgbRight1;

		matcher.transferTone(rgbLeft2, firstGeometry.leftEyeAligned, rgbRight2, firstGeometry.rightEyeAligned);
		
		Bitmap output1 = matcher.toBitmap();
		matcher.recycle();

		//calculate eye alignment displacement
		canvas.translate(secondGeometry.leftEyeAligned.x, height - secondGeometry.leftEyeAligned.y);
		canvas.rotate((float)-Math.toDegrees(rotationDelta));
		canvas.scale(factorX, factorY);
		canvas.translate(-firstGeometry.leftEyeAligned.x, -height + firstGeometry.leftEyeAligned.y);

		canvas.drawBitmap(output1, null, new Rect(0, 0, width, height), paint);

		canvas.restoreToCount(saveCount);

		output1.recycle();

		return background;
	}
	
	/**
	 * Fits the face mask drawable onto the given y-up points by matching its reference eyes and
	 * mouth to them. It draws into output and returns output.
	 */
	private static Bitmap drawMask(Context context, Vec2 leftEye, Vec2 rightEye, Vec2 mouth, Bitmap output) {
		Canvas canvas = new Canvas(output);

		Bitmap maskTemp = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask);

		float scaleX = (float) output.getWidth() / (float) maskTemp.getWidth();
		float scaleY = (float) output.getHeight() / (float) maskTemp.getHeight();
	
		//reference points of the mask image
		Vec2 leftEyeAligned = Vec2.of(229f * scaleX, 525f * scaleY);
		Vec2 rightEyeAligned = Vec2.of(404f * scaleX, 525f * scaleY);
		Vec2 mouthAligned = Vec2.of(316f * scaleX, 360f * scaleY);

		float factorX = Vec2.distance(leftEye, rightEye) / Vec2.distance(leftEyeAligned, rightEyeAligned);
		float factorY = Vec2.distance(Vec2.midpoint(leftEye, rightEye), mouth) / Vec2.distance(Vec2.midpoint(leftEyeAligned, rightEyeAligned), mouthAligned);

		float rotationDelta = Vec2.angle(Vec2.subtract(rightEye, leftEye)) - Vec2.angle(Vec2.subtract(rightEyeAligned, leftEyeAligned));

		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setDither(true);

		canvas.save();

		canvas.translate(leftEye.x, output.getHeight() - leftEye.y);
		canvas.rotate((float) -Math.toDegrees(rotationDelta));
		canvas.scale(factorX, factorY);
		// The two reference eyes share a y value, so this moves the mask's left eye to the origin
		// before the transforms above place it on leftEye.
		canvas.translate(-leftEyeAligned.x, -output.getHeight() + rightEyeAligned.y);

	    canvas.drawBitmap(maskTemp, null, new Rect(0, 0, output.getWidth(), output.getHeight()), paint);
	    canvas.restore();

	    maskTemp.recycle();

		return output;
	}
	
	/**
	 * One timestamp names all four files: <t>_r.jpg for morph and <t>_o.jpg for background, in
	 * FILES_DIR at quality 70 and in THUMBS_DIR at quality 50. Both input bitmaps are recycled,
	 * and the session is updated only after every write succeeds. A write failure is swallowed and
	 * leaves the session unchanged.
	 */
	public static void saveResult(Context context, int width, int height, Bitmap background, Bitmap morph) {
		try {
			long generated = System.currentTimeMillis();

			//Save full-size result
			ImageLoader.saveBitmap(morph, AppConfig.FILES_DIR, generated + "_r.jpg", Bitmap.CompressFormat.JPEG, 70);

			// Create thumb for output
			Bitmap thumbnail = BitmapUtils.resize(morph, (width / 3), (((width / 3) * height) / width));
		
			// Thumbnails are a third of the width and keep the aspect ratio, so 720 by 1280 gives
			// 240 by 426 after integer division.
			ImageLoader.saveBitmap(thumbnail, AppConfig.THUMBS_DIR, generated + "_r.jpg", Bitmap.CompressFormat.JPEG, 50);
			thumbnail.recycle();

			
			ImageLoader.saveBitmap(background, AppConfig.FILES_DIR, generated + "_o.jpg", Bitmap.CompressFormat.JPEG, 70);
			
			// Create thumb for output
			thumbnail = BitmapUtils.resize(background, (width / 3), (((width / 3) * height) / width));

			ImageLoader.saveBitmap(thumbnail, AppConfig.THUMBS_DIR, generated + "_o.jpg", Bitmap.CompressFormat.JPEG, 50);
			thumbnail.recycle();
			
			background.recycle();
			morph.recycle();
			
			Session.getInstance(context).setStatus("rendered");
			// The photo id is the same timestamp that names the saved files.
			Session.getInstance(context).setPhotoId(String.valueOf(generated));
			
		} catch (ExternalStorageWriterException e) {
		}    
	}
}
