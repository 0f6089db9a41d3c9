/*
 * Posted to the UI thread by ProgressHideCallbackAlt, this hides the progress bar and clears the
 * render surface layout's background. It then gives pikeSprite a modifier built from the left slot
 * position.
 */
package com.bravebex.app.activities;

import android.view.View;

import com.bravebex.mixbooth.R;

class AnimateFaceRunnable implements Runnable {
    final ProgressHideCallbackAlt parent;

    AnimateFaceRunnable(ProgressHideCallbackAlt parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        parent.activity.findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
        parent.activity.findViewById(R.id.layout_rendersurfaceview).setBackgroundDrawable(null);

        // The target value is leftSlotX + (cellWidth - 4*unit)/2 - pikeSprite.o()/2; for example,
        // leftSlotX 10, cellWidth 100, unit 5 and o() 20 give 10 + 40 - 10 = 40.
        parent.activity.pikeSprite.a(new org.anddev.andengine.entity.modifier.g(1.4f,
                0f,
                parent.activity.leftSlotX + (mInputChoiceActivity.cellWidth - 4 * mInputChoiceActivity.unit) / 2f - parent.activity.pikeSprite.o() / 2f,
                mInputChoiceActivity.easeFunctions[2]));
    }
}
