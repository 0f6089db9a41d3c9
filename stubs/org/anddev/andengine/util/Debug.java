// Stand-in for the obfuscated 2D engine, which no registry serves; written from its callers. It draws nothing.
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {
	public static void a(Throwable t) {
		Log.e("Engine", t.getMessage(), t);
	}
}
