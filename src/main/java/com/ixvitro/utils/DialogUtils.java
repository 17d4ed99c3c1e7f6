/*
 * Builds an alert with a title, a message and one OK button that only closes it; the caller must
 * call show.
 */
package com.ixvitro.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtils {

	public static AlertDialog createErrorAlertDialog(Context context, String title, String message) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
