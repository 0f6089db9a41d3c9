/*
 * Callback that ChoiceGridScene.removeItem pairs with a 1.4 s delay; its a() re-lays out the
 * remaining tiles via layoutItems.
 */
package com.bravebex.app.activities;

class RemoveLayoutCallback implements org.anddev.andengine.engine.handler.b.a_2 {
	final ChoiceGridScene scene;
	
	RemoveLayoutCallback(ChoiceGridScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void a(org.anddev.andengine.engine.handler.b.b pTimerHandler) {
		scene.layoutItems();
	}
	
}
