// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.engine.handler.b;

/** Timer callback. */
public interface a_2 {
	void a(b timer);
}
