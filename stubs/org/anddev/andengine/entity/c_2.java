// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity;

/** Entity. */
public interface c_2 {
	void onUpdate(float secondsElapsed);

	void setParent(a_2 parent);
}
