/*
 * A mutable colour value. Nothing clamps the channels, and the empty constructor leaves all three
 * at 0.
 */
package com.bravebex.facemerge;

/**
 * A colour as its red, green and blue channels, 0..255 each.
 */
public class RgbTone {
	public int red, green, blue;

	public RgbTone() { }

	public RgbTone(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
