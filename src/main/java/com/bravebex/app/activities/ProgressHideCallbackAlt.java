/*
 * Engine callback that, each time it is called, posts AnimateFaceRunnable to the UI thread and
 * then passes itself to activity.scene.b; its float argument is ignored.
 */
package com.bravebex.app.activities;

class ProgressHideCallbackAlt implements org.anddev.andengine.engine.handler.a_2 {

    final mInputChoiceActivity activity;

    ProgressHideCallbackAlt(mInputChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(float v) {
        activity.runOnUiThread(new AnimateFaceRunnable(this));
        activity.scene.b(this);
    }
}
