/*
 * A pixel rectangle that can be rescaled and clipped to an image's bounds.
 */
package com.bravebex.boothcore.utils;

/**
 * A rectangle of pixels given by its top left corner (origin) and its size.
 */
public class CropRegion {
	public Vec2 origin;
	public Vec2 size;

	public CropRegion(int x, int y, int w, int h) {
		this.origin = Vec2.of(x, y);
		this.size = Vec2.of(w, h);
	}

	/**
	 * The region multiplied by scale, in whole pixels, cut to the part inside a width x height
	 * image: origin + size never passes the image's edges, and a region wholly outside gets size 0.
	 */
	public CropRegion scaled(float scale, int width, int height) {
		// Example: origin (100, 50), size (200, 300), scale 2 and a 500x500 image give left 200,
		// top 100, right min(500, 600) = 500 and bottom min(500, 700) = 500. The result is (200,
		// 100, 300, 400).
		int left = Math.max(0, Math.min(width, (int) (origin.x * scale)));
		int top = Math.max(0, Math.min(height, (int) (origin.y * scale)));
		// Taking the max with left keeps the width from going negative when the region lies past
		// the edge. The int casts truncate toward zero.
		int right = Math.max(left, Math.min(width, (int) ((origin.x + size.x) * scale)));
		int bottom = Math.max(top, Math.min(height, (int) ((origin.y + size.y) * scale)));
		return new CropRegion(left, top, right - left, bottom - top);
	}
}
