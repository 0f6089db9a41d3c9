/*
 * A tray tile for one input photo, found by photoName either in the app's assets or in storage. On
 * ACTION_DOWN it builds a handler from 1f and a TileSelectListener and gives it to photoTray.a. If
 * that listener fires while state is 0 for any tile except the tray's first item, it asks to
 * delete the tile and sets state to 2. A later release passes the same handler to photoTray.b and
 * calls moveToSlot only while state is still 0.
 */
package com.bravebex.app.activities;

import android.view.MotionEvent;

class PhotoTile extends org.anddev.andengine.entity.d.b {
    String photoName;
    final mInputChoiceActivity activity;
    boolean fromAssets;

    public PhotoTile(mInputChoiceActivity activity, float x, float y, float size, float cut, org.anddev.andengine.opengl.texture.a.b textureRegion, String photoName, boolean fromAssets) {
        // Width and height are the size minus cut on each side; size 100 with cut 5 gives a 90 by
        // 90 tile.
        super(x, y, size - 2 * cut, size - 2 * cut, textureRegion);

        this.activity = activity;

        this.photoName = photoName;
        this.fromAssets = fromAssets;
    }

    /**
     * true passes 0.4f to c and false passes 1f; ThumbnailLoader calls this with true when its
     * moveStarted callback runs.
     */
    public void setDimmed(boolean semiTrans) {
        if (semiTrans) {
            c(0.4f);
        } else {
            c(1f);
        }
    }

    // hit test corrected by the scroll offset of the tray
    @Override
    public boolean a(float x, float y) {
        // For example, photoTray.c() 300 and containerYIncrement 100 turn a touch at y 250 into a
        // test at y 50.
        return super.a(x, y - (activity.photoTray.c() - activity.containerYIncrement));
    }

    @Override
    public boolean a(org.anddev.andengine.c.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        switch(pSceneTouchEvent.e()) {
            case MotionEvent.ACTION_DOWN:
                // The handler is stored on the activity so that the release branch can pass the
                // same object to photoTray.b; each new press replaces it.
                activity.timerHandler = new org.anddev.andengine.engine.handler.b.b(1f, new TileSelectListener(this));
                activity.photoTray.a(activity.timerHandler);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Any action other than down or move hands the same handler to photoTray.b, and in
            // state 0 moves the tile to a slot.
            default:
                activity.photoTray.b(activity.timerHandler);
                if (activity.state == 0) {
                    activity.moveToSlot(this);
                }

        }
        return false;
    }
}
