// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.c_2;

/** Move-x modifier. */
public class g extends DurationModifier {
	private final float from, to;

	public g(float duration, float from, float to, org.anddev.andengine.util.modifier.a.g ease) {
		this(duration, from, to, null, ease);
	}

	public g(float duration, float from, float to, e<c_2> listener, org.anddev.andengine.util.modifier.a.g ease) {
		super(duration, listener, ease);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void apply(org.anddev.andengine.entity.a_2 item, float progress) {
		item.b(from + (to - from) * progress, item.c());
	}
}
