/*
 * Callback that ChoiceGridScene.addItem pairs with a 1.4 s delay; its a() re-runs the scene's
 * layoutItems.
 */
package com.bravebex.app.activities;

class AddLayoutCallback implements org.anddev.andengine.engine.handler.b.a_2 {
	final ChoiceGridScene scene;
	
	AddLayoutCallback(ChoiceGridScene scene) {
		this.scene = scene;
	}	
	
	@Override
	public void a(org.anddev.andengine.engine.handler.b.b pTimerHandler) {
		scene.layoutItems();
	}
	
}
