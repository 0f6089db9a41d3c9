/*
 * A fullscreen waiting screen. onCreate shows two frame animations and starts a LoadingTask, which
 * renders the merge in the background and then opens mResultActivity and finishes this activity.
 * The animations are started by a StartAnimationsRunnable posted to the loading image view, not
 * directly in onCreate.
 */
package com.bravebex.app.activities;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bravebex.mixbooth.R;

public class mComputeActivity extends Activity {

    /**
     * Kept so that onDestroy can cancel it.
     */
    private LoadingTask computeTask;

    AnimationDrawable loadingAnimation;
    AnimationDrawable pointAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must be called before setContentView, or Android throws an
        // AndroidRuntimeException.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.compute_activity);
        ImageView loadingImageView = (ImageView) findViewById(R.id.animationImageView);
        loadingImageView.setBackgroundResource(R.drawable.loading_animation);

        // The background set from loading_animation is cast to AnimationDrawable; a resource of
        // any other drawable type would throw ClassCastException here.
        loadingAnimation = (AnimationDrawable)loadingImageView.getBackground();
        ImageView pointImageView = (ImageView) findViewById(R.id.animationImageViewPoint);
        pointImageView.setBackgroundResource(R.drawable.loading_animation_2);

        pointAnimation = (AnimationDrawable)pointImageView.getBackground();

        loadingImageView.post(new StartAnimationsRunnable(this));

        computeTask = new LoadingTask(this);
        // From Honeycomb on, execute runs tasks one at a time on a single serial executor, so the
        // thread pool executor is asked for explicitly; older versions call execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            computeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        else
            computeTask.execute();
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask skips onPostExecute, so closing this screen means the result
        // screen never opens. A pause alone lets the merge go on.
        if (this.computeTask != null)
            this.computeTask.cancel(true);
        super.onDestroy();
    }
}
