// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.util.modifier;

/** Modifier of an item, run on each update until it is finished. */
public interface e<T> {
	void onUpdate(float secondsElapsed, T item);

	boolean isFinished();
}
