/*
 * Positive-button handler for the resend dialog. It calls sendMessage with the failed row's type,
 * raw content and _id, so the existing row is rewritten as SENDING instead of a new one being
 * added.
 */
package com.evdaza.xitie.ui.chat;

import android.content.DialogInterface;

class ResendDialogListener implements DialogInterface.OnClickListener {

	final ChatActivity activity;
	private final int contentType;
	private final String content;
	private final int messageId;
	
	ResendDialogListener(ChatActivity activity, int contentType, String content, int messageId) {
		this.activity = activity;
		this.contentType = contentType;
		this.content = content;
		this.messageId = messageId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendMessage(contentType, content, messageId);
	}
}
