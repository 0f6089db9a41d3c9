// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture.a;

/** Places a texture source on a bitmap atlas. */
public class c {
	/**
	 * Ignores the atlas and position and only sizes the region, while AndEngine also places the
	 * source on the atlas there.
	 */
	public static b a(org.anddev.andengine.opengl.texture.atlas.a.a_2 atlas,
			org.anddev.andengine.opengl.texture.atlas.a.a.c source, int x, int y, boolean unused) {
		return new b(source.a(), source.b());
	}
}
