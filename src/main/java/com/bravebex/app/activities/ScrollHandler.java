/*
 * Applies scroll momentum each time a() runs: in activity state 1 it adds a fifteenth of the
 * offset when c() + cellWidth passes trayTop or the content end falls short of camera.f().
 */
package com.bravebex.app.activities;

class ScrollHandler implements org.anddev.andengine.engine.handler.a_2 {
	final ChoiceGridScene scene;
	final mInputChoiceActivity activity;
	
	ScrollHandler(ChoiceGridScene scene, mInputChoiceActivity activity) {
		this.scene = scene;
		this.activity = activity;
	}
	
	@Override
	public void a(float pSecondsElapsed) {
		
		if (scene.activity.state == 1) {
			
			if (scene.c() + mInputChoiceActivity.cellWidth > scene.activity.trayTop) {
				scene.scrollVelocity += (scene.c() - scene.activity.trayTop) / 15f;
			}
		  	else if (scene.c() + scene.contentHeight + scene.activity.camera.f() / 5 < scene.activity.camera.f()) {
		  		scene.scrollVelocity += (scene.c() + scene.contentHeight + scene.activity.camera.f() / 5 + mInputChoiceActivity.cellWidth - scene.activity.camera.f()) / 15f;		  			
		  	}
		}
		// Below 0.5 either way the velocity stops; otherwise a quarter is shed per call, so 8
		// moves n by 8, 6, 4.5 and so on.
		if (Math.abs(scene.scrollVelocity) < 0.5) scene.scrollVelocity = 0;
		else {
			scene.n -= scene.scrollVelocity;
			scene.scrollVelocity -= scene.scrollVelocity / 4;
		}
	}
	
}
