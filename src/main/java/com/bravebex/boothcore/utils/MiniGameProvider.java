/*
 * A lazily created, process-wide single instance. Every caller gets the same MiniGame, so values
 * set on one screen are seen on the next.
 */
package com.bravebex.boothcore.utils;

import android.content.Context;

import com.bravebex.boothcore.model.MiniGame;

/**
 * Holds the one MiniGame of the running app.
 */
public class MiniGameProvider {
	private static MiniGameProvider instance;
	private final MiniGame miniGame = new MiniGame();

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized MiniGameProvider getInstance(Context context) {
		if (instance == null)
			instance = new MiniGameProvider();
		return instance;
	}

	public MiniGame getMiniGame() {
		return miniGame;
	}
}
