/*
 * Progress dialog that the user cannot cancel, showing a message passed in through newInstance.
 */
package com.evdaza.xitie.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
	/**
	 * The message goes into the arguments bundle, which onCreateDialog reads, so it is there again
	 * when the fragment is recreated.
	 */
	public static ProgressDialogFragment newInstance(String message) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		Bundle args = this.getArguments();
		dialog.setMessage(args.getString("message"));
		dialog.setCancelable(false);
		return dialog;
	}

}
