package com.galvitor.autoloancalc;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in a dialog titled with the app's name, with one button that closes it.
 */
public class AboutDialog {

	/**
	 * The null listener still closes the dialog, since an AlertDialog button dismisses it when
	 * clicked.
	 */
	public static void show(Context context, String message) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.app_name)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
