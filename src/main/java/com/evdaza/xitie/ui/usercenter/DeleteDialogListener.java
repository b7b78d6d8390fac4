/*
 * Reacts to the owner's long-press menu: item 0 builds a delete confirmation dialog and hands it
 * to the fragment as event 2, and item 1 closes the menu.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;

import com.evdaza.xitie.base.ConfirmDialog;

class DeleteDialogListener implements DialogInterface.OnClickListener {
	final PhotoItemFragment fragment;
	DeleteDialogListener(PhotoItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		case 0:{
			ConfirmDialog d = new ConfirmDialog();
			d.setTitle("提示");
			d.setMessage("确定要删除该图片？");
			// Confirming leads to DeleteConfirmListener, which reports the deletion to the
			// fragment's host.
			d.setPositiveListener(new DeleteConfirmListener(this));
			fragment.dispatchEvent(2, d);
		}
		break;
		case 1:
			dialog.dismiss();
		break;
		default:
			break;
		}
	}
}
