/*
 * Builds simple message alerts and leaves showing them to the caller.
 */
package com.bravebex.boothcore.utils;

import android.app.AlertDialog;
import android.content.Context;

public class AlertHelper {

	/**
	 * An alert showing the message, closed by its OK button.
	 */
	public static AlertDialog createAlert(Context context, String message) {
		// The positive button has a null listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
