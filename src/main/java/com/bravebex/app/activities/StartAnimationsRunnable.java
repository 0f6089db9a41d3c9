/*
 * Starts both frame animations of mComputeActivity, which posts this runnable to the loading
 * ImageView so it runs from the view's queue rather than inside onCreate.
 */
package com.bravebex.app.activities;

class StartAnimationsRunnable implements Runnable {

    private final mComputeActivity activity;

    StartAnimationsRunnable(mComputeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingAnimation.start();
        this.activity.pointAnimation.start();
    }

}
