// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.engine.handler;

/** Update handler, run on every frame of the entity it is registered on. */
public interface a_2 {
	void a(float secondsElapsed);
}
