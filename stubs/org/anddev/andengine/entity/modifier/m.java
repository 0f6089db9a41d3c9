// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.modifier;

/** Path through the points (xs[i], ys[i]). */
public class m {
	final float[] xs, ys;

	public m(float[] xs, float[] ys) {
		this.xs = xs;
		this.ys = ys;
	}
}
