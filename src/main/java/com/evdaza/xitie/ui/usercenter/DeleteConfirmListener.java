/*
 * Handles the positive button of the delete confirmation dialog by telling the fragment's host,
 * through its PhotoItemListener, that the photo was deleted.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
	final DeleteDialogListener parentListener;
	DeleteConfirmListener(DeleteDialogListener l){
		this.parentListener = l;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// callback is null until onAttach has run, so the host is only notified when the fragment
		// is attached.
		if(parentListener.fragment.callback != null){
			parentListener.fragment.callback.onPhotoDeleted();
		}
	}
}
