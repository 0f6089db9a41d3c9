// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture.a;

/** Base texture region. */
public class a_2 {
	private final int width, height;

	public a_2(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int b() {
		return width;
	}

	public int c() {
		return height;
	}
}
