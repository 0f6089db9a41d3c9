// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.b;

/** Scene touch listener. */
public interface d {
	boolean a(b scene, org.anddev.andengine.c.a.a_2 event);
}
