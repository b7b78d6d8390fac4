/*
 * Completes one send started by ChatActivity.sendMessage. It carries the local row id, the send
 * time and the locally stored content, and writes the outcome back through updateMessageStatus.
 */
package com.evdaza.xitie.ui.chat;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.db.provider.SendStatus;
import com.evdaza.xitie.model.MsgPostBean;
import com.evdaza.xitie.service.AppUtils;

class SendMessageCallback extends ApiRequest<MsgPostBean> {

	final ChatActivity activity;
	private final int localId;
	private final long sendTime;
	private final String content;
	
	SendMessageCallback(ChatActivity activity, Context context, int localId, long sendTime, String content) {
		super(context);
		this.activity = activity;
		this.localId = localId;
		this.sendTime = sendTime;
		this.content = content;
	}
	
	@Override
	protected void onSuccess(MsgPostBean data) {
		super.onSuccess(data);
		// On success, the server's content and msg_id replace the temporary values, and the local
		// send time is kept.
		activity.updateMessageStatus(localId, SendStatus.SUCCESS.ordinal(), data.data.content, sendTime, data.data.msg_id);
	}
	
	@Override
	protected void onFailure(int errorCode, String errorMessage) {
		super.onFailure(errorCode, errorMessage);
		// Failure and network error both mark the row FAIL with the stored content and use the
		// send time as msgid, then show the error text as a toast.
		activity.updateMessageStatus(localId, SendStatus.FAIL.ordinal(), content, sendTime, sendTime);
		AppUtils.showToast(activity, errorMessage);
	}
	
	@Override
	protected void onNetworkError(HttpException errorType, String errorMessage) {
		super.onNetworkError(errorType, errorMessage);
		activity.updateMessageStatus(localId, SendStatus.FAIL.ordinal(), content, sendTime, sendTime);
		AppUtils.showToast(activity, errorMessage);
	}
}
