/*
 * Dialog listener that finishes the given intercept activity whichever button is pressed.
 */
package com.zenvivel.strong.photo;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

	final PhotoInterceptActivity activity;

	FinishOnClickListener(PhotoInterceptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
