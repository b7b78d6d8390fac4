/*
 * Download callback for an image saved through SaveImageDialogListener. On success it asks the
 * media scanner to index the file and toasts the file's path. On failure it toasts the message.
 * Both callbacks return without effect once the fragment has no activity or is no longer added.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import com.evdaza.xitie.service.AppUtils;

class SaveImageDialogCallback extends com.lidroid.xutils.http.callback.RequestCallBack<File>{

	/**
	 * Used only to reach its fragment, which supplies the activity for the broadcast and the
	 * toasts.
	 */
	final SaveImageDialogListener dialogListener;
	SaveImageDialogCallback(SaveImageDialogListener dialogListener){
		this.dialogListener = dialogListener;
	}
	
	/**
	 * Download finished; the file is responseInfo.result.
	 */
	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
		// The download completes later, and by then the fragment may no longer be added, so
		// nothing is shown.
		if(dialogListener.fragment.getActivity() == null || !dialogListener.fragment.isAdded()){
			return;
		}
	
		File file = responseInfo.result;
	    // Uri.fromFile gives a file URI for the saved path, which is the form the scan intent
	    // carries.
	    Uri uri = Uri.fromFile(file);
	    // Let the media scanner index the saved image
	    Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
	    // Without this broadcast the saved image does not appear in the gallery straight away.
	    dialogListener.fragment.getActivity().sendBroadcast(scan); 
		// The toast shows the absolute path, so the user can see where the image went.
		AppUtils.showToast(dialogListener.fragment.getActivity(), "保存成功: "+responseInfo.result.getAbsolutePath());
	}
	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
		// The same detachment check as on success, before touching the activity.
		if(dialogListener.fragment.getActivity() == null || !dialogListener.fragment.isAdded()){
			return;
		}

		// msg is shown as given, with no prefix.
		AppUtils.showToast(dialogListener.fragment.getActivity(), msg);
	}
}
