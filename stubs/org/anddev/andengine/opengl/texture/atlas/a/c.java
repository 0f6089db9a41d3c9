// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture.atlas.a;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;

/** Buildable bitmap texture atlas: its regions are packed when it is built. */
public class c implements org.anddev.andengine.opengl.texture.a_2 {
	private final int width, height;
	private final org.anddev.andengine.opengl.texture.d options;
	final ArrayList<org.anddev.andengine.opengl.texture.a.a_2> regions = new ArrayList<org.anddev.andengine.opengl.texture.a.a_2>();

	public c(int width, int height, org.anddev.andengine.opengl.texture.d options) {
		this.width = width;
		this.height = height;
		this.options = options;
	}

	/**
	 * Only checks that the regions fit, while AndEngine's build also gives each region its place
	 * on the atlas.
	 */
	public void a(ITextureBuilder builder) throws ITextureBuilder.TextureAtlasSourcePackingException {
		builder.pack(width, height, regions);
	}
}
