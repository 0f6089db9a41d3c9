// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.Arrays;

/** Keeps the textures handed to the engine. */
public class TextureManager {
	private final ArrayList<a_2> textures = new ArrayList<a_2>();

	/**
	 * Only collects the textures in a list, whereas AndEngine's manager queues them to be loaded
	 * into OpenGL.
	 */
	public void a(a_2... textures) {
		this.textures.addAll(Arrays.asList(textures));
	}
}
