/*
 * Negative-button handler for FaceCropTask's no-face dialog; a click only cancels the dialog, so
 * no crop is made.
 */
package com.bravebex.app.activities;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
	final FaceCropTask task;

	CancelClickListener2(FaceCropTask task) { this.task = task; }
		
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
