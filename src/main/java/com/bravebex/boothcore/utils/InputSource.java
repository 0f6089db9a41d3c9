/*
 * Holds one string in a static field shared by the whole process. Each set replaces the previous
 * value.
 */
package com.bravebex.boothcore.utils;

/**
 * Where the current photo came from, e.g. "Gallery".
 */
public class InputSource {
	private static String source;

	public static void set(String source) {
		InputSource.source = source;
	}
}
