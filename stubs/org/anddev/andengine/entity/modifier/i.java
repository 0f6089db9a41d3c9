// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.modifier;

/** Path modifier: moves along the path at an even speed. */
public class i extends DurationModifier {
	private final m path;

	public i(float duration, m path, org.anddev.andengine.util.modifier.a.g ease) {
		super(duration, null, ease);
		this.path = path;
	}

	@Override
	protected void apply(org.anddev.andengine.entity.a_2 item, float progress) {
		int last = path.xs.length - 1;
		float total = 0;
		for (int k = 0; k < last; ++k)
			total += (float) Math.hypot(path.xs[k + 1] - path.xs[k], path.ys[k + 1] - path.ys[k]);
		float left = total * progress;
		for (int k = 0; k < last; ++k) {
			float length = (float) Math.hypot(path.xs[k + 1] - path.xs[k], path.ys[k + 1] - path.ys[k]);
			if (length > 0 && left <= length) {
				float t = left / length;
				item.b(path.xs[k] + (path.xs[k + 1] - path.xs[k]) * t, path.ys[k] + (path.ys[k + 1] - path.ys[k]) * t);
				return;
			}
			left -= length;
		}
		item.b(path.xs[last], path.ys[last]);
	}
}
