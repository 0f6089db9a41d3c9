// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.b;

/** Touch area. */
public interface e {
	boolean a(float x, float y);

	boolean a(org.anddev.andengine.c.a.a_2 event, float localX, float localY);
}
