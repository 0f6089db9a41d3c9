/*
 * Builds vectors with of and combines them through static helpers. distance is built from subtract
 * and length, and normalize from scale and length.
 */
package com.bravebex.boothcore.utils;

/**
 * A 2D point or vector. The operations return new vectors and leave their arguments unchanged.
 */
public class Vec2 extends Extent {

	public Vec2() { }

	public static Vec2 of(float x, float y) {
		Vec2 v = new Vec2();
		v.x = x;
		v.y = y;
		return v;
	}

	public static Vec2 add(Vec2 a, Vec2 b) {
		return of(a.x + b.x, a.y + b.y);
	}

	/**
	 * a minus b.
	 */
	public static Vec2 subtract(Vec2 a, Vec2 b) {
		return of(a.x - b.x, a.y - b.y);
	}

	public static Vec2 scale(Vec2 v, float factor) {
		return of(v.x * factor, v.y * factor);
	}

	public static Vec2 normalize(Vec2 v) {
		// A zero vector gives 1 / 0 = infinity, and 0 times infinity makes both components NaN.
		return scale(v, 1f / length(v));
	}

	public static float length(Vec2 v) {
		return (float) Math.sqrt(v.x * v.x + v.y * v.y);
	}

	public static float distance(Vec2 a, Vec2 b) {
		return length(subtract(a, b));
	}

	public static Vec2 midpoint(Vec2 a, Vec2 b) {
		// Example: (0, 0) and (4, 2) give (2, 1).
		return of((a.x + b.x) / 2f, (a.y + b.y) / 2f);
	}

	/**
	 * v turned a quarter turn counter-clockwise (with y up): (x, y) gives (-y, x).
	 */
	public static Vec2 perpendicular(Vec2 v) {
		return of(-v.y, v.x);
	}

	/**
	 * The direction of v in radians from the x axis, -PI..PI.
	 */
	public static float angle(Vec2 v) {
		// atan2 takes y first. Example: (0, 1) gives PI / 2.
		return (float) Math.atan2(v.y, v.x);
	}
}
