// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.modifier;

/** Alpha modifier. */
public class a_2 extends DurationModifier {
	private final float from, to;

	public a_2(float duration, float from, float to) {
		this(duration, from, to, null);
	}

	public a_2(float duration, float from, float to, org.anddev.andengine.util.modifier.a.g ease) {
		super(duration, null, ease);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void apply(org.anddev.andengine.entity.a_2 item, float progress) {
		item.c(from + (to - from) * progress);
	}
}
