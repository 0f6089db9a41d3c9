// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.b;

import java.util.ArrayList;

/**
 * Scene. A touch goes to the touch areas that it hits, the last registered first, until one
 * returns true; then to the scene's touch listener.
 */
public class b extends org.anddev.andengine.entity.a_2 {
	private org.anddev.andengine.entity.b.a.e background;
	private d listener;
	private boolean bindTouchAreas;
	private final ArrayList<e> touchAreas = new ArrayList<e>();

	public void a(org.anddev.andengine.entity.b.a.e background) {
		this.background = background;
	}

	public void a(d listener) {
		this.listener = listener;
	}

	/**
	 * The flag is only stored: each touch is dispatched afresh by hit-testing, whereas AndEngine's
	 * scene with binding on sends later moves and the release to the area hit by the press.
	 */
	public void a(boolean bindTouchAreas) {
		this.bindTouchAreas = bindTouchAreas;
	}

	public void a(e area) {
		touchAreas.add(area);
	}

	public void b(e area) {
		touchAreas.remove(area);
	}

	public boolean onSceneTouchEvent(org.anddev.andengine.c.a.a_2 event) {
		ArrayList<e> areas = new ArrayList<e>(touchAreas);
		for (int i = areas.size() - 1; i >= 0; --i) {
			e area = areas.get(i);
			if (area.a(event.getX(), event.getY())) {
				float[] centre = ((org.anddev.andengine.entity.d.a_2) area).e();
				float localX = event.getX() - centre[0] + ((org.anddev.andengine.entity.d.a_2) area).o() / 2;
				float localY = event.getY() - centre[1] + ((org.anddev.andengine.entity.d.a_2) area).p() / 2;
				if (area.a(event, localX, localY))
					return true;
			}
		}
		return listener != null && listener.a(this, event);
	}
}
