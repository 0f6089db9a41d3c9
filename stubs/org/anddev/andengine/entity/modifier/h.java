// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.modifier;

/** Move-y modifier. */
public class h extends DurationModifier {
	private final float from, to;

	public h(float duration, float from, float to, org.anddev.andengine.util.modifier.a.g ease) {
		super(duration, null, ease);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void apply(org.anddev.andengine.entity.a_2 item, float progress) {
		item.b(item.b(), from + (to - from) * progress);
	}
}
