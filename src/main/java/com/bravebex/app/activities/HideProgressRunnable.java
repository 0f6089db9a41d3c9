/*
 * Posted to the UI thread by ProgressHideCallback, this hides the progress bar and sets the render
 * surface layout's background drawable to null.
 */
package com.bravebex.app.activities;

import android.view.View;

import com.bravebex.mixbooth.R;

class HideProgressRunnable implements Runnable {
    final ProgressHideCallback parent;

    HideProgressRunnable(ProgressHideCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        parent.activity.findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
        parent.activity.findViewById(R.id.layout_rendersurfaceview).setBackgroundDrawable(null);

    }
}
