package com.bravebex.app.activities;

import android.content.DialogInterface;

/*
 * Center-crops the photo and continues to marker placement.
 */

class CenterCropClickListener implements DialogInterface.OnClickListener {
	final FaceCropTask task;

	CenterCropClickListener(FaceCropTask task) { this.task = task; }
	
	/**
	 * Saves the centered crop and opens marker placement before the dialog closes.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {		

		task.cropToSquare();
		dialog.cancel();
		
	}
	
}
