/*
 * Wraps an Android Bitmap as a texture source for the engine's texture atlas code. It reports the
 * wrapped bitmap's size through a() and b(), and a(config) returns a fresh ARGB_8888 copy of it.
 */
package com.bravebex.app.activities;

import android.graphics.Bitmap;

class BitmapTextureSource extends org.anddev.andengine.opengl.texture.b.a_2
    implements org.anddev.andengine.opengl.texture.atlas.a.a.c
{

    final mInputChoiceActivity activity;
    private Bitmap bitmap;

    public BitmapTextureSource(mInputChoiceActivity activity, Bitmap bitmap)
    {
        super(0, 0);
        this.activity = activity;
        // The caller's bitmap is copied into a separate immutable ARGB_8888 bitmap, so later
        // changes to the caller's bitmap do not reach this source.
        this.bitmap = bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public int a()
    {
        return bitmap.getWidth();
    }

    @Override
    public int b()
    {
        return bitmap.getHeight();
    }

    @Override
    public Bitmap a(android.graphics.Bitmap.Config bitmapconfig)
    {
        // The requested config is ignored: every call returns a new ARGB_8888 copy, whatever
        // config is asked for.
        return bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
    }
}
