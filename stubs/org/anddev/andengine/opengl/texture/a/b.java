// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture.a;

/** Texture region. */
public class b extends a_2 {
	public b(int width, int height) {
		super(width, height);
	}
}
