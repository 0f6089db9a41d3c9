// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.d;

/** Sprite. */
public class b extends a_2 {
	private final org.anddev.andengine.opengl.texture.a.b region;

	public b(float x, float y, float width, float height, org.anddev.andengine.opengl.texture.a.b region) {
		super(x, y, width, height, region);
		this.region = region;
	}

	public org.anddev.andengine.opengl.texture.a.b r() {
		return region;
	}
}
