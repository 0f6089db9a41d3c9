// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

public interface ITextureBuilder {
	void pack(int width, int height, List<org.anddev.andengine.opengl.texture.a.a_2> regions) throws TextureAtlasSourcePackingException;

	class TextureAtlasSourcePackingException extends Exception {
		public TextureAtlasSourcePackingException(String message) {
			super(message);
		}
	}
}
