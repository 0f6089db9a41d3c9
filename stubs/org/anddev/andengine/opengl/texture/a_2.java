// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture;

/** Texture. */
public interface a_2 {
}
