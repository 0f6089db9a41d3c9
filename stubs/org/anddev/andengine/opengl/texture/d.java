// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture;

/** Texture options. */
public class d {
	/**
	 * Both carry no settings, unlike AndEngine's texture options, which hold filter and wrap
	 * modes.
	 */
	public static final d a = new d();
	public static final d b = new d();
}
