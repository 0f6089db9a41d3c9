// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.c.a.b;

import android.view.MotionEvent;

/** Scroll detector: each move reports the distance since the last event. */
public class b {
	private final c listener;
	private float lastX, lastY;

	public b(c listener) {
		this.listener = listener;
	}

	public void b(org.anddev.andengine.c.a.a_2 event) {
		switch (event.e()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		// Reports every move; AndEngine's ScrollDetector waits for a minimum distance before
		// scrolling.
		case MotionEvent.ACTION_MOVE:
			float distanceX = event.getX() - lastX, distanceY = event.getY() - lastY;
			lastX = event.getX();
			lastY = event.getY();
			listener.a(this, event, distanceX, distanceY);
			break;
		}
	}
}
