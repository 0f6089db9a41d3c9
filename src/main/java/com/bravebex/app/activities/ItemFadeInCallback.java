/*
 * Created per tile by ChoiceGridScene.animateItems with a staggered delay; its a() gives that tile
 * a 0.8 s modifier from the tile's current d() to 1.0.
 */
package com.bravebex.app.activities;

class ItemFadeInCallback implements org.anddev.andengine.engine.handler.b.a_2 {
	final ChoiceGridScene scene;
	final PhotoTile item;
	
	ItemFadeInCallback(ChoiceGridScene scene, PhotoTile item) {
		this.scene = scene;
		this.item = item;
	}
	
	@Override
	public void a(org.anddev.andengine.engine.handler.b.b pTimerHandler) {
		item.a(
				new org.anddev.andengine.entity.modifier.a_2(0.8f, item.d(),
						1.0f,
		    			mInputChoiceActivity.easeFunctions[2]));						
	}
	
}
