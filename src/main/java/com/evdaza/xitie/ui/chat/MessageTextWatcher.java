/*
 * Watches the chat input. The send button is enabled only while the text is non-empty, and each
 * change is passed to AppUtils.limitInputLength with a limit of 400.
 */
package com.evdaza.xitie.ui.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evdaza.xitie.service.AppUtils;

class MessageTextWatcher implements TextWatcher {

	final ChatActivity activity;
	
	MessageTextWatcher(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s)) {
			activity.sendButton.setEnabled(false);
		} else {
			activity.sendButton.setEnabled(true);
		}
		
		 // count is the number of characters just inserted, as reported by onTextChanged.
		 AppUtils.limitInputLength(activity, activity.inputEdit, s, 400, count, null);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
