/*
 * Shows the confirmation dialog for deleting one tile. Delete goes to PhotoConfirmListener, which
 * gets this runnable and through it the activity and tile; Cancel goes to CancelClickListener,
 * which only closes the dialog.
 */
package com.bravebex.app.activities;

import android.app.AlertDialog;

import com.bravebex.mixbooth.R;

class DeleteConfirmRunnable implements Runnable {

    final mInputChoiceActivity activity;
    final PhotoTile tile;

    DeleteConfirmRunnable(mInputChoiceActivity activity, PhotoTile tile) {
        this.activity = activity;
        this.tile = tile;
    }

    @Override
    public void run() {

        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        String msg = this.activity.getString(R.string.delete_message_input);

        // setCancelable(false) stops the back key from closing the dialog, so one of the two
        // buttons must be chosen.
        alert.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Delete", new PhotoConfirmListener(this))
                .setNegativeButton("Cancel", new CancelClickListener(this));

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

}
