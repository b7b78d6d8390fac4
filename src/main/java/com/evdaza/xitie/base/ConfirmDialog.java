/*
 * Holder for the texts and listeners of a confirm dialog, read field by field by BaseActivity for
 * event code 2; null texts fall back to default strings, and a null positive listener leaves out
 * the positive button.
 */
package com.evdaza.xitie.base;

import android.content.DialogInterface;

public class ConfirmDialog {
	String title;
	String message;
	String positiveText;
	DialogInterface.OnClickListener positiveListener;
	String negativeText;
	DialogInterface.OnClickListener negativeListener;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setPositiveListener(DialogInterface.OnClickListener listener) {
		this.positiveListener = listener;
	}
	
	public void setNegativeText(String text) {
		this.negativeText = text;
	}

	public void setNegativeListener(DialogInterface.OnClickListener listener) {
		this.negativeListener = listener;
	}
}
