// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

/** Packs the regions in rows, left to right, with the given spacing. */
public class a_2 implements ITextureBuilder {
	private final int spacing;

	public a_2(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void pack(int width, int height, List<org.anddev.andengine.opengl.texture.a.a_2> regions) throws TextureAtlasSourcePackingException {
		int x = 0, y = 0, rowHeight = 0;
		for (org.anddev.andengine.opengl.texture.a.a_2 region : regions) {
			if (x + region.b() > width) {
				x = 0;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			if (x + region.b() > width || y + region.c() > height)
				throw new TextureAtlasSourcePackingException("The sources do not fit the " + width + "x" + height + " atlas.");
			x += region.b() + spacing;
			rowHeight = Math.max(rowHeight, region.c());
		}
	}
}
