/*
 * Timer callback that leaves the choice screen once both slots hold a photo. It starts
 * mComputeActivity with the two slot photo names and applies the slide transition. It then clears
 * isActive before finishing, so the activity's onPause does not show its progress overlay.
 */
package com.bravebex.app.activities;

import android.content.Intent;

import com.bravebex.mixbooth.R;

class StartComputeCallback implements org.anddev.andengine.engine.handler.b.a_2
{

    final mInputChoiceActivity activity;

    StartComputeCallback(mInputChoiceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(org.anddev.andengine.engine.handler.b.b pTimerHandler)
    {
        Intent intent = new Intent(activity, mComputeActivity.class);
        intent.putExtra("firstPhoto", activity.firstSlot.photoName);
        intent.putExtra("secondPhoto", activity.secondSlot.photoName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.incoming, R.anim.outcoming);
        // This must be cleared before finish(), because onPause checks isActive.
        activity.isActive = false;
        activity.finish();
    }
}
