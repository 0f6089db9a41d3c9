/*
 * Engine callback that, each time it is called, posts HideProgressRunnable to the UI thread and
 * then passes itself to activity.scene.b; its float argument is ignored.
 */
package com.bravebex.app.activities;

class ProgressHideCallback implements org.anddev.andengine.engine.handler.a_2 {

    final mInputChoiceActivity activity;

    ProgressHideCallback(mInputChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(float v) {
        activity.runOnUiThread(new HideProgressRunnable(this));
        activity.scene.b(this);
    }
}
