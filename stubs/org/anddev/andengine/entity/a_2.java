// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity;

import java.util.ArrayList;

/**
 * Entity: a position (m, n) relative to its parent, alpha, children, update handlers and
 * modifiers. Each update runs the modifiers, then the handlers, then the children.
 */
public class a_2 implements c_2 {
	public float m, n;
	protected float width, height;
	private float alpha = 1;
	private boolean visible = true;
	private a_2 parent;
	private final ArrayList<c_2> children = new ArrayList<c_2>();
	private final ArrayList<org.anddev.andengine.engine.handler.a_2> handlers = new ArrayList<org.anddev.andengine.engine.handler.a_2>();
	private final ArrayList<org.anddev.andengine.util.modifier.e<c_2>> modifiers = new ArrayList<org.anddev.andengine.util.modifier.e<c_2>>();

	public a_2() {
	}

	public a_2(float x, float y) {
		m = x;
		n = y;
	}

	public float b() {
		return m;
	}

	public float c() {
		return n;
	}

	public void b(float x, float y) {
		m = x;
		n = y;
	}

	public void c(float alpha) {
		this.alpha = alpha;
	}

	public float d() {
		return alpha;
	}

	public void b(boolean visible) {
		this.visible = visible;
	}

	public void b(c_2 child) {
		children.add(child);
		child.setParent(this);
	}

	public void a(c_2 child, int index) {
		children.add(index, child);
		child.setParent(this);
	}

	public void c(c_2 child) {
		// Leaves the child's parent set, so e() on it still adds the old parent's offsets;
		// AndEngine's detach clears the parent.
		children.remove(child);
	}

	public void a(org.anddev.andengine.engine.handler.a_2 handler) {
		handlers.add(handler);
	}

	public void b(org.anddev.andengine.engine.handler.a_2 handler) {
		handlers.remove(handler);
	}

	public void a(org.anddev.andengine.util.modifier.e<c_2> modifier) {
		modifiers.add(modifier);
	}

	/** The centre in scene coordinates. */
	public float[] e() {
		// Adds only the parents' offsets; AndEngine's scene centre also applies rotation and
		// scale.
		float x = m + width / 2, y = n + height / 2;
		for (a_2 p = parent; p != null; p = p.parent) {
			x += p.m;
			y += p.n;
		}
		return new float[] { x, y };
	}

	@Override
	public void setParent(a_2 parent) {
		this.parent = parent;
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		for (org.anddev.andengine.util.modifier.e<c_2> modifier : new ArrayList<org.anddev.andengine.util.modifier.e<c_2>>(modifiers)) {
			modifier.onUpdate(secondsElapsed, this);
			if (modifier.isFinished())
				modifiers.remove(modifier);
		}
		for (org.anddev.andengine.engine.handler.a_2 handler : new ArrayList<org.anddev.andengine.engine.handler.a_2>(handlers))
			handler.a(secondsElapsed);
		for (c_2 child : new ArrayList<c_2>(children))
			child.onUpdate(secondsElapsed);
	}
}
