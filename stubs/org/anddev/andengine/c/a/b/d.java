// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.c.a.b;

/** Scroll detector for the whole surface. */
public class d extends b {
	public d(c listener) {
		super(listener);
	}
}
