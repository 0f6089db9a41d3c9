// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.util.modifier.a;

/** Ease function: maps the elapsed part of a duration to 0..1. */
public interface g {
	float a(float elapsed, float duration);
}
