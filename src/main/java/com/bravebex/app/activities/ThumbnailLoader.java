/*
 * Handles the two callbacks of an engine modifier on a moved tile: b leads to moveStarted, which
 * dims the source tile, and a leads to loadThumbnail. loadThumbnail builds a 75x75 masked icon
 * from the tile's photo, loads it into a 128x128 texture and adds a square at moveX[1] on the slot
 * row. While the activity has no secondSlot, it also moves pikeSprite toward the right slot and
 * swaps barSprite for one using barStep2Texture. It always ends by calling checkSlotsFilled.
 */
package com.bravebex.app.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.bravebex.boothcore.exceptions.ExternalStorageReaderException;
import com.bravebex.boothcore.utils.ImageLoader;
import com.bravebex.facemerge.AppConfig;
import com.bravebex.mixbooth.R;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.entity.c_2;

/**
 * Both modifier callbacks are forwarded here. moveStarted marks the activity busy, and
 * loadThumbnail clears the flag when it ends.
 */
class ThumbnailLoader implements org.anddev.andengine.entity.modifier.e {

    final mInputChoiceActivity activity;
    final PhotoTile tile;
    /**
     * Only index 1 is read, as the x of the new slot square; it is read when loadThumbnail runs,
     * not when this object is built.
     */
    final float[] moveX;
    /**
     * This is kept apart from tile: tile is dimmed, while movingTile gets b(false) after the slot
     * square is added to the scene.
     */
    final PhotoTile movingTile;

    ThumbnailLoader(mInputChoiceActivity activity, PhotoTile tile, float[] moveX, PhotoTile movingTile) {
        this.activity = activity;
        this.tile = tile;
        this.moveX = moveX;
        this.movingTile = movingTile;
    }

    @Override
    public void a(org.anddev.andengine.util.modifier.e e, Object o) {
        // The item is cast to c_2, so a callback with an item of any other type throws
        // ClassCastException.
        this.loadThumbnail(e, (c_2) o);
    }

    @Override
    public void b(org.anddev.andengine.util.modifier.e e, Object o) {
        this.moveStarted(e, (c_2) o);
    }

    public void moveStarted(org.anddev.andengine.util.modifier.e<c_2> modifier, c_2 item) {
        activity.busy = true;
        this.tile.setDimmed(true);
    }

    /**
     * Asset photos are read from the asset named "thumb-" + photoName, so "abc" opens "thumb-abc";
     * other photos are read from FILES_INPUT_DIR + photoName + ".jpg". Read errors are printed and
     * leave bitmap null.
     */
    public void loadThumbnail(org.anddev.andengine.util.modifier.e<c_2> modifier, c_2 item) {

        Bitmap bitmap = null;

        try {
            if (this.tile.fromAssets) {
                InputStream thumb = this.activity.getApplication().getAssets().open("thumb-" + tile.photoName);
                bitmap = BitmapFactory.decodeStream(thumb);
                thumb.close();
            } else {
                bitmap = ImageLoader.loadBitmap(AppConfig.FILES_INPUT_DIR + this.tile.photoName + ".jpg");
            }
        } catch (ExternalStorageReaderException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The icon is drawn in three layers over the full 75x75 square: the photo, then the shadow
        // drawable, then the mask, each scaled to fit.
        Bitmap icon = Bitmap.createBitmap(75, 75, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);

        canvas.save();

        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // A photo that could not be read leaves the icon without its picture.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, 75, 75), null);

            // The canvas has already copied the photo into icon, so the decoded photo's memory can
            // be freed at once.
            bitmap.recycle();
        }

        // draw image shadow
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.faces_image_shadow);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, 75, 75), null);

        bitmap.recycle();

        // cut the icon to the mask shape
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.face_icon_mask);

        // DST_IN keeps the icon's colours and multiplies their alpha by the mask's alpha, so
        // wherever the mask has alpha 0 the icon becomes transparent.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, 75, 75), maskPaint);

        canvas.restore();
        bitmap.recycle();

        // The 75x75 icon is placed at 0,0 in a 128x128 texture.
        org.anddev.andengine.opengl.texture.atlas.a.a_2 faceTexture = new org.anddev.andengine.opengl.texture.atlas.a.a_2(128,
                128,
                org.anddev.andengine.opengl.texture.d.b
        );

        org.anddev.andengine.opengl.texture.a.b region = org.anddev.andengine.opengl.texture.a.c.a(faceTexture,
                new BitmapTextureSource(activity, icon),
                0,
                0,
                false
        );
        activity.i().h().a(faceTexture);
        // The side is cellWidth - 4*unit, the same slot size used for the pike target; cellWidth
        // 120 and unit 6 give a 96 by 96 square at x moveX[1], y slotY.
        org.anddev.andengine.entity.d.b slotSprite = new org.anddev.andengine.entity.d.b(this.moveX[1],
                activity.slotY,
                mInputChoiceActivity.cellWidth - 4 * mInputChoiceActivity.unit,
                mInputChoiceActivity.cellWidth - 4 * mInputChoiceActivity.unit,
                region
        );

        activity.scene.a(slotSprite, 5);

        this.movingTile.b(false);

        // This block runs only while activity.secondSlot is null; nothing in this method assigns
        // secondSlot.
        if (activity.secondSlot == null) {
            // The target is rightSlotX + side/2 - pikeSprite.o()/2; rightSlotX 200, side 96 and
            // o() 20 give 200 + 48 - 10 = 238. The start value is pikeSprite.b(), where
            // AnimateFaceRunnable starts from 0f.
            activity.pikeSprite.a(new org.anddev.andengine.entity.modifier.g(1.4f,
                    activity.pikeSprite.b(),
                    activity.rightSlotX + (mInputChoiceActivity.cellWidth - 4 * mInputChoiceActivity.unit) / 2f - activity.pikeSprite.o() / 2f,
                    mInputChoiceActivity.easeFunctions[2]));

            // These values are read before barSprite is replaced, so the new bar gets the old
            // bar's y, o() as width and p() as height, at x 0.
            float barY = activity.barSprite.c(),
                    barHeight = activity.barSprite.p(),
                    barWidth = activity.barSprite.o();

            // The old bar gets a_2(0.8f, 1f, 0f) and the new one a_2(0.8f, 0f, 1f), with the two
            // end values swapped over the same 0.8f.
            activity.barSprite.a(new org.anddev.andengine.entity.modifier.a_2(0.8f, 1f, 0f));

            // From here on, barSprite refers to the new bar; the old one keeps the modifier it was
            // just given.
            activity.barSprite = new org.anddev.andengine.entity.d.b(0f,
                    barY,
                    barWidth,
                    barHeight,
                    activity.barStep2Texture);

            // Sets the new bar to 0f before its modifier starts from that same 0f.
            activity.barSprite.c(0f);

            activity.barSprite.a(new org.anddev.andengine.entity.modifier.a_2(0.8f, 0f, 1f));

            activity.scene.b((c_2) activity.barSprite);
        }

        // This runs on every call, whether or not secondSlot was null.
        activity.checkSlotsFilled();

        activity.busy = false;
    }
}
