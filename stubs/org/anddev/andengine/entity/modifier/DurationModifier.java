// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.c_2;

/** Base of the entity modifiers: runs over a duration, eased, and tells its listener. */
public abstract class DurationModifier implements org.anddev.andengine.util.modifier.e<c_2> {
	private final float duration;
	private final e<c_2> listener;
	private final org.anddev.andengine.util.modifier.a.g ease;
	private float elapsed;
	private boolean started, finished;

	DurationModifier(float duration, e<c_2> listener, org.anddev.andengine.util.modifier.a.g ease) {
		this.duration = duration;
		this.listener = listener;
		this.ease = ease == null ? org.anddev.andengine.util.modifier.a.a_2.a() : ease;
	}

	@Override
	public void onUpdate(float secondsElapsed, c_2 item) {
		if (finished)
			return;
		if (!started) {
			started = true;
			if (listener != null)
				listener.b(this, item);
		}
		elapsed = Math.min(elapsed + secondsElapsed, duration);
		apply((org.anddev.andengine.entity.a_2) item, ease.a(elapsed, duration));
		if (elapsed >= duration) {
			finished = true;
			if (listener != null)
				listener.a(this, item);
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	protected abstract void apply(org.anddev.andengine.entity.a_2 item, float progress);
}
