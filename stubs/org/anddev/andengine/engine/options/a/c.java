// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.engine.options.a;

/** Resolution policy keeping the given ratio. */
public class c {
	private final float width, height;

	public c(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
