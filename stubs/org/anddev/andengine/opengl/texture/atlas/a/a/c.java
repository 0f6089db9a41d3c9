// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture.atlas.a.a;

import android.graphics.Bitmap;

/** Bitmap texture source. */
public interface c {
	int a();

	int b();

	Bitmap a(Bitmap.Config config);
}
