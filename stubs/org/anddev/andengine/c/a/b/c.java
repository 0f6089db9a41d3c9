// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.c.a.b;

/** Scroll listener. */
public interface c {
	void a(b detector, org.anddev.andengine.c.a.a_2 event, float distanceX, float distanceY);
}
