// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.d;

/** Base sprite; as a touch area it is hit in its parent's coordinates. */
public class a_2 extends org.anddev.andengine.entity.a_2 implements org.anddev.andengine.entity.b.e {
	private final org.anddev.andengine.opengl.texture.a.a_2 region;

	public a_2(float x, float y, float width, float height, org.anddev.andengine.opengl.texture.a.a_2 region) {
		super(x, y);
		this.width = width;
		this.height = height;
		this.region = region;
	}

	public float o() {
		return width;
	}

	public float p() {
		return height;
	}

	/**
	 * Tests an unrotated, unscaled box from the position and size, while AndEngine's shapes test
	 * their transformed corners.
	 */
	@Override
	public boolean a(float x, float y) {
		return x >= m && x <= m + width && y >= n && y <= n + height;
	}

	@Override
	public boolean a(org.anddev.andengine.c.a.a_2 event, float localX, float localY) {
		return false;
	}
}
