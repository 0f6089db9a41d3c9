/*
 * Carries out the delete of a photo tile once the user confirms, using the tile and activity held
 * by its DeleteConfirmRunnable. Bundled example photos are hidden by recording their name in
 * shared preferences. User photos have their files removed from the input directory. Either way,
 * the tile then leaves the tray.
 */
package com.bravebex.app.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.bravebex.boothcore.utils.ImageLoader;
import com.bravebex.facemerge.AppConfig;

class PhotoConfirmListener implements DialogInterface.OnClickListener
{

    private final DeleteConfirmRunnable outer;

    PhotoConfirmListener(DeleteConfirmRunnable outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        // Example tiles come from the app assets, so nothing is deleted on disk. The name is
        // appended to a space-separated list, which buildPhotoItems checks on its next build.
        if(outer.tile.fromAssets)
        {
            String deletedExamples = outer.activity.getSharedPreferences(AppConfig.getSettingsPreferenceName(), Context.MODE_PRIVATE).getString(outer.activity.deletePreferenceKey, "");
            SharedPreferences.Editor editor = outer.activity.getSharedPreferences(AppConfig.getSettingsPreferenceName(), Context.MODE_PRIVATE).edit();
            // Each append adds a leading space, so two deletes store " MBphoto1.jpg MBphoto3.jpg";
            // buildPhotoItems relies on that leading space when it counts the list.
            editor.putString(outer.activity.deletePreferenceKey, deletedExamples + " " + outer.tile.photoName);
            editor.commit();
        } else
        {
            // Only the .xml and .png of the triplet are removed here. The leftover .jpg has no two
            // partners on the next buildPhotoItems pass, so that pass deletes it.
            ImageLoader.delete(AppConfig.FILES_INPUT_DIR + outer.tile.photoName + ".xml");
            ImageLoader.delete(AppConfig.FILES_INPUT_DIR + outer.tile.photoName + ".png");
        }
        outer.activity.photoTray.removeItem(outer.tile);
    }
}
