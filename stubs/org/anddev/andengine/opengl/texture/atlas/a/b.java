// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture.atlas.a;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.util.Debug;

/** Makes texture regions from assets and sources; a region is as large as its image. */
public class b {
	public static org.anddev.andengine.opengl.texture.a.b a(c atlas, Context context, String assetPath) {
		org.anddev.andengine.opengl.texture.a.b region = asset(context, assetPath);
		atlas.regions.add(region);
		return region;
	}

	/**
	 * The atlas and position are ignored and nothing is added to the atlas, whereas AndEngine
	 * places the asset's image on the atlas at that position.
	 */
	public static org.anddev.andengine.opengl.texture.a.b a(a_2 atlas, Context context, String assetPath, int x, int y) {
		return asset(context, assetPath);
	}

	public static org.anddev.andengine.opengl.texture.a.b a(c atlas, org.anddev.andengine.opengl.texture.atlas.a.a.c source) {
		org.anddev.andengine.opengl.texture.a.b region = new org.anddev.andengine.opengl.texture.a.b(source.a(), source.b());
		atlas.regions.add(region);
		return region;
	}

	public static org.anddev.andengine.opengl.texture.a.b a(a_2 atlas, org.anddev.andengine.opengl.texture.atlas.a.a.c source, int x, int y) {
		return new org.anddev.andengine.opengl.texture.a.b(source.a(), source.b());
	}

	private static org.anddev.andengine.opengl.texture.a.b asset(Context context, String assetPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			InputStream in = context.getAssets().open(assetPath);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			Debug.a(e);
		}
		return new org.anddev.andengine.opengl.texture.a.b(options.outWidth, options.outHeight);
	}
}
