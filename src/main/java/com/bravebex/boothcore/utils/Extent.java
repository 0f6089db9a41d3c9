package com.bravebex.boothcore.utils;

/**
 * A pair of lengths or coordinates along x and y.
 */
public class Extent {
	public float x, y;
}
