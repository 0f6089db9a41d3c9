/*
 * Background job for mComputeActivity. On a worker thread it calls FaceMerger.renderMorph with the
 * activity's intent, application context and display size; then, on the main thread, it opens
 * mResultActivity and finishes the compute screen. The returned string is always null.
 */
package com.bravebex.app.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Display;

import com.bravebex.facemerge.FaceMerger;

class LoadingTask extends AsyncTask<Void, Void, String> {

    final mComputeActivity activity;

    LoadingTask(mComputeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... v) {

        // The loop below spins until 3000 ms have passed since this point, so a render taking 1 s
        // is followed by about 2 s of spinning.
        double start = System.currentTimeMillis();
        Display display = activity.getWindowManager().getDefaultDisplay();

        FaceMerger.renderMorph(this.activity.getIntent(), this.activity.getApplicationContext(),
                display.getWidth(),
                display.getHeight());

        // keep the loading screen up for at least three seconds
        while (System.currentTimeMillis() - start < 3000) {
        }

        return null;
    }

    @Override
    protected void onPostExecute(String file) {
        Intent intent = new Intent(activity, mResultActivity.class);
        this.activity.startActivity(intent);
        // finish removes the compute screen, so going back from the result screen does not return
        // here.
        this.activity.finish();
    }
}
