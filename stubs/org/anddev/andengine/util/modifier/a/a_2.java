// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.util.modifier.a;

/** Linear ease. */
public class a_2 implements g {
	private static final a_2 INSTANCE = new a_2();

	public static a_2 a() {
		return INSTANCE;
	}

	@Override
	public float a(float elapsed, float duration) {
		return elapsed / duration;
	}
}
