/*
 * OK-button handler of the error dialog built by ErrorDialogRunnable; it only cancels the dialog
 * and takes no further action.
 */
package com.bravebex.app.activities;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final ErrorDialogRunnable parent;

    DismissClickListener(ErrorDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

}
