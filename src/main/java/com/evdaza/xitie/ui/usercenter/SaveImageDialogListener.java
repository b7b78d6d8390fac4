/*
 * Handles a viewer's long-press menu: item 0 downloads the photo to external storage, and item 1
 * closes the menu.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;
import android.os.Environment;

class SaveImageDialogListener implements DialogInterface.OnClickListener {
	final PhotoItemFragment fragment;
	SaveImageDialogListener(PhotoItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		case 0:{
			com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();
			// Saved under DCIM/XiTie, named after the URL's hash
			String target = Environment.getExternalStorageDirectory().getPath()+"/DCIM/XiTie/"+String.valueOf(fragment.photo.purl.hashCode())+".jpg";
			
			
			// The same URL always maps to the same file name; a hashCode of -42 saves as -42.jpg.
			// SaveImageDialogCallback receives the download's result.
			http.download(fragment.photo.purl,target,new SaveImageDialogCallback(this));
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
