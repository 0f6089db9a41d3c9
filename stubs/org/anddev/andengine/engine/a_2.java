// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.engine;

import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.opengl.texture.TextureManager;

/** Engine. */
public class a_2 {
	private final EngineOptions options;
	private final TextureManager textureManager = new TextureManager();

	public a_2(EngineOptions options) {
		this.options = options;
	}

	public EngineOptions getOptions() {
		return options;
	}

	public TextureManager h() {
		return textureManager;
	}
}
