/*
 * Negative-button handler of the delete dialog built by DeleteConfirmRunnable; it only cancels the
 * dialog, so nothing is deleted.
 */
package com.bravebex.app.activities;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final DeleteConfirmRunnable parent;

    CancelClickListener(DeleteConfirmRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

}
