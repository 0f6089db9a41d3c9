// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.util.modifier.a;

/** Ease in and out. */
public class e implements g {
	private static final e INSTANCE = new e();

	public static e a() {
		return INSTANCE;
	}

	@Override
	public float a(float elapsed, float duration) {
		return (float) (1 - Math.cos(Math.PI * elapsed / duration)) / 2;
	}
}
