/*
 * Shows a dialog with the error_select_message text and a single system OK button, set as the
 * negative button, which closes the dialog through DismissClickListener.
 */
package com.bravebex.app.activities;

import android.app.AlertDialog;

import com.bravebex.mixbooth.R;

class ErrorDialogRunnable implements Runnable {

    final mInputChoiceActivity activity;

    ErrorDialogRunnable(mInputChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        String msg = this.activity.getString(R.string.error_select_message);

        // Because the dialog is not cancelable, the back key does nothing and OK is the only way
        // to close it.
        alert.setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(this.activity.getString(android.R.string.ok),
                        new DismissClickListener(this));

        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }

}
