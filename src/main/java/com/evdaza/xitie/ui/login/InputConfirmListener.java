/*
 * Handles the OK button of a text-input dialog. A non-empty entry is copied both into the
 * fragment's work view and into its user's work field. The soft keyboard is hidden either way.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

/** 文本输入对话框：确定按钮响应事件 */
class InputConfirmListener implements DialogInterface.OnClickListener {
	
	final PerfectDataFragment2 outer;
	private final EditText input;

	InputConfirmListener(PerfectDataFragment2 outer, EditText input) {
		this.outer = outer;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An empty entry leaves the shown value and the user's field unchanged.
		if (!TextUtils.isEmpty(this.input.getText().toString())) {
			this.outer.workView.setText(this.input.getText().toString());
			this.outer.user.setWork(this.input.getText().toString());
		}
		AppUtils.hideSoftKeyboard(this.outer.getActivity(), this.input);
	}
}
