/*
 * Hides the chat input's soft keyboard on any touch of the message list except a cancel. It
 * returns false so the list still scrolls and handles item clicks.
 */
package com.evdaza.xitie.ui.chat;

import android.view.MotionEvent;
import android.view.View;

import com.evdaza.xitie.service.AppUtils;

class ChatTouchListener implements android.view.View.OnTouchListener {

	final ChatActivity activity;
	
	ChatTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_CANCEL) {
			AppUtils.hideSoftKeyboard(activity, activity.inputEdit);
		}
		return false;
	}
}
