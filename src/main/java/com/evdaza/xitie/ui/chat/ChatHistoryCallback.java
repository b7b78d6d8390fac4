/*
 * Handles the msg/chatmsg response requested by ChatActivity.loadHistory and saves each returned
 * message in the local chat table with SUCCESS status. The failure callbacks only delegate to
 * ApiRequest.
 */
package com.evdaza.xitie.ui.chat;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.db.provider.ChatMessageTable;
import com.evdaza.xitie.db.provider.SendStatus;
import com.evdaza.xitie.model.MessageBean;
import com.evdaza.xitie.model.MessageBean$Message;

class ChatHistoryCallback extends ApiRequest<MessageBean> {
	
	final ChatActivity activity;
	
	ChatHistoryCallback(ChatActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(MessageBean data) {
		super.onSuccess(data);
		
		// Each message keeps its own hash as the thread, plus the server's uid and msg_id.
		for (MessageBean$Message m : data.data) {
			String thread = m.hash;
			String content = m.content;
			int type = m.type;
			long time = m.sendtime;
			// 服务器时间为秒，本地存毫秒
			ChatMessageTable.getInstance().saveMessage(thread, m.uid, content, type, m.msg_id, SendStatus.SUCCESS, time * 1000);
		}
	}
	
	@Override
	protected void onFailure(int errorCode, String errorMessage) {
		super.onFailure(errorCode, errorMessage);
	}
	
	@Override
	protected void onNetworkError(HttpException errorType, String errorMessage) {
		super.onNetworkError(errorType, errorMessage);
	}
}
