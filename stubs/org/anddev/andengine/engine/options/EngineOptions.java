// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.engine.options;

public class EngineOptions {
	public enum ScreenOrientation {
		/**
		 * Only PORTRAIT here; AndEngine's ScreenOrientation also has LANDSCAPE.
		 */
		PORTRAIT
	}

	private final boolean fullscreen;
	private final ScreenOrientation orientation;
	private final org.anddev.andengine.engine.options.a.c resolutionPolicy;
	private final org.anddev.andengine.engine.a.a_2 camera;

	public EngineOptions(boolean fullscreen, ScreenOrientation orientation,
			org.anddev.andengine.engine.options.a.c resolutionPolicy, org.anddev.andengine.engine.a.a_2 camera) {
		this.fullscreen = fullscreen;
		this.orientation = orientation;
		this.resolutionPolicy = resolutionPolicy;
		this.camera = camera;
	}

	public org.anddev.andengine.engine.a.a_2 getCamera() {
		return camera;
	}
}
