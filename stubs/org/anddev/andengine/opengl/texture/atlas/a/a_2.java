// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture.atlas.a;

/** Bitmap texture atlas; its sources are placed at given positions. */
public class a_2 implements org.anddev.andengine.opengl.texture.a_2 {
	private final int width, height;
	private final org.anddev.andengine.opengl.texture.d options;

	public a_2(int width, int height, org.anddev.andengine.opengl.texture.d options) {
		this.width = width;
		this.height = height;
		this.options = options;
	}
}
