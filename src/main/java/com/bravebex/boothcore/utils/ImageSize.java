package com.bravebex.boothcore.utils;

/**
 * The pixel size of an image file, read without decoding its pixels.
 */
public class ImageSize {
	public int width;
	public int height;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
