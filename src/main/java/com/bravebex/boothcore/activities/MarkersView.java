/*
 * Fits the photo into the view at the largest uniform scale that shows all of it, centred.
 * scale(), left() and top() map photo pixels to view pixels when drawing and map them back when
 * handling touches. ACTION_DOWN picks the nearest marker, ACTION_MOVE moves it within the photo,
 * and UP or CANCEL ends the drag. setPhoto must come before the getters are called. The getters
 * return the view's own Point objects, which a drag changes in place.
 */
package com.bravebex.boothcore.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the photo fitted into the view and four markers over it: left eye, right eye, mouth and
 * chin. A finger moves the nearest marker. Marker points are in the photo's pixels.
 */
public class MarkersView extends View {
	/**
	 * Indexed by marker position, so it covers at most four markers.
	 */
	private static final int[] COLORS = { Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap photo;
	private Point[] markers;
	/**
	 * Index into markers of the marker being dragged, or -1 when none is.
	 */
	private int dragged = -1;

	public MarkersView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the caller's array rather than a copy, so the caller and the view share the same
	 * Points.
	 */
	void setPhoto(Bitmap photo, Point[] markers) {
		this.photo = photo;
		this.markers = markers;
		invalidate();
	}

	public Point getLeftEye() {
		return markers[0];
	}

	public Point getRightEye() {
		return markers[1];
	}

	public Point getMouth() {
		return markers[2];
	}

	public Point getChin() {
		return markers[3];
	}

	/**
	 * The view pixels per photo pixel; the photo is centred at that scale.
	 */
	private float scale() {
		// Example: a 1080x1920 view and a 540x720 photo give min(2, 2.667) = 2. The photo is drawn
		// 1080x1440, with left() = 0 and top() = (1920 - 1440) / 2 = 240.
		return Math.min((float) getWidth() / photo.getWidth(), (float) getHeight() / photo.getHeight());
	}

	private float left() {
		return (getWidth() - photo.getWidth() * scale()) / 2;
	}

	private float top() {
		return (getHeight() - photo.getHeight() * scale()) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before setPhoto, both photo and markers are null, so nothing is drawn.
		if (photo == null)
			return;
		float s = scale();
		canvas.drawBitmap(photo, null, new RectF(left(), top(), left() + photo.getWidth() * s, top() + photo.getHeight() * s), null);
		for (int i = 0; i < markers.length; i++) {
			paint.setColor(COLORS[i]);
			// The marker radius is 8 dp, converted to pixels by the screen density.
			canvas.drawCircle(left() + markers[i].x * s, top() + markers[i].y * s, 8 * getResources().getDisplayMetrics().density, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false before setPhoto leaves the gesture to other views.
		if (photo == null)
			return false;
		float s = scale();
		// Inverts the drawing map. With the example in scale(), a touch at (100, 340) gives photo
		// pixel (50, 50). A touch outside the photo gives coordinates outside it.
		int x = Math.round((event.getX() - left()) / s);
		int y = Math.round((event.getY() - top()) / s);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Starts at marker 0 and switches only to a strictly nearer marker, so ties go to the
			// lower index. Every DOWN picks some marker, however far away it is.
			dragged = 0;
			for (int i = 1; i < markers.length; i++) {
				if (distance(markers[i], x, y) < distance(markers[dragged], x, y))
					dragged = i;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// A MOVE with no drag in progress, for example after CANCEL, is ignored.
			if (dragged >= 0) {
				// Clamps to 0..width-1 and 0..height-1, so the marker stays on the photo even when
				// the finger leaves it.
				markers[dragged].set(Math.max(0, Math.min(photo.getWidth() - 1, x)), Math.max(0, Math.min(photo.getHeight() - 1, y)));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragged = -1;
			return true;
		}
		// Other actions, such as extra pointers, are not consumed.
		return false;
	}

	private static float distance(Point p, int x, int y) {
		return (float) Math.hypot(p.x - x, p.y - y);
	}
}
