package com.bravebex.app.activities;

class FooterFadeInCallback implements org.anddev.andengine.engine.handler.b.a_2 {
	final ChoiceGridScene scene;
	
	FooterFadeInCallback(ChoiceGridScene scene) {
		this.scene = scene;
	}
	
	/**
	 * Fired by the animateItems timer; moves help2Sprite's d() value to 1 over 0.8 s.
	 */
	@Override
	public void a(org.anddev.andengine.engine.handler.b.b pTimerHandler) {
		scene.help2Sprite.a(
				new org.anddev.andengine.entity.modifier.a_2(0.8f, scene.help2Sprite.d(),
						1.0f,
		    			mInputChoiceActivity.easeFunctions[2]));						
	}
	
}
