// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.entity.b.a;

/** Scene background showing a sprite. */
public class e {
	private final org.anddev.andengine.entity.d.a_2 sprite;

	public e(org.anddev.andengine.entity.d.a_2 sprite) {
		this.sprite = sprite;
	}
}
