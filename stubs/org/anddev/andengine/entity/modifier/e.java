// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.modifier;

/** Modifier listener: b when the modifier starts, a when it finishes. */
public interface e<T> {
	void a(org.anddev.andengine.util.modifier.e<T> modifier, T item);

	void b(org.anddev.andengine.util.modifier.e<T> modifier, T item);
}
