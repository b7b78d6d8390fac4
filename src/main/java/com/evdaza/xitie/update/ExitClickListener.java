/*
 * Negative button of a forced update: it finishes the activity whose context built the dialog, so
 * that context must be an Activity.
 */
package com.evdaza.xitie.update;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final UpdateDialog dialog;

	ExitClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		((Activity) this.dialog.context).finish();
	}
}
