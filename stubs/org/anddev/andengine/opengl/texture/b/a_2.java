// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture.b;

/** Base texture source at a position on its atlas. */
public abstract class a_2 {
	protected final int x, y;

	public a_2(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
