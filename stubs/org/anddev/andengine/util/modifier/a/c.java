// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.util.modifier.a;

/** Ease out. */
public class c implements g {
	private static final c INSTANCE = new c();

	public static c a() {
		return INSTANCE;
	}

	@Override
	public float a(float elapsed, float duration) {
		float t = 1 - elapsed / duration;
		return 1 - t * t;
	}
}
