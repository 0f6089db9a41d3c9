/*
 * Subclass of the engine class d.a_2 that hands x, y, width, height and texture to its constructor
 * and keeps the owning mInputChoiceActivity.
 */
package com.bravebex.app.activities;

class FaceSprite extends org.anddev.andengine.entity.d.a_2 {

    final mInputChoiceActivity activity;

    FaceSprite(mInputChoiceActivity activity, float x, float y, float width, float height, org.anddev.andengine.opengl.texture.a.a_2 pTexture) {
        super(x, y, width, height, pTexture);

        this.activity = activity;
    }
}
