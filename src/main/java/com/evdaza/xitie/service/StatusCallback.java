/*
 * Handles the result of each status poll. It stores changed coin and pull-count values in
 * UserSession and signals them through StatusPoller.notifyEvent, then saves every received chat
 * message to the conversation, avatar and message tables. For each message it posts a HomeEvent
 * and, while the app is in the background, shows a notification; a poll with any message vibrates
 * once. Failures and network errors are only logged, and polling goes on because PollTask
 * schedules the next run before each request.
 */
package com.evdaza.xitie.service;

import android.content.Context;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.db.provider.AvatarTable;
import com.evdaza.xitie.db.provider.ChatMessageTable;
import com.evdaza.xitie.db.provider.ConversationTable;
import com.evdaza.xitie.db.provider.SendStatus;
import com.evdaza.xitie.model.MessageBean$Message;
import com.evdaza.xitie.model.PollStatusBean;
import com.evdaza.xitie.model.PollStatusBean$XiTang;
import com.evdaza.xitie.model.RandomBean;
import com.evdaza.xitie.ui.home.HomeEvent;

class StatusCallback extends ApiRequest<PollStatusBean> {
	final StatusPoller poller;

	StatusCallback(StatusPoller statusPoller, Context context) {
		super(context);
		poller = statusPoller;
	}

	@Override
	protected void onSuccess(PollStatusBean bean) {
		super.onSuccess(bean);
		// update my coins
		PollStatusBean$XiTang coin = bean.data.coin;
		RandomBean random = bean.data.random;
		UserSession session = UserSession.getInstance();
		// Only active_coin is compared; a change in total_coin or updatetime alone is not stored.
		if (coin.active_coin != session.getActiveCoin()) {
			session.setActiveCoin(coin.active_coin);
			session.setTotalCoin(coin.total_coin);
			session.setUpdateTime(coin.updatetime);
			poller.notifyEvent(1);
		}
		
		// update pull times
		if (random.has_pulledtimes != session.getHasPulledTimes() || random.less_pulledtimes != session.getLessPulledTimes()) {
			session.setHasPulledTimes(random.has_pulledtimes);
			session.setLessPulledTimes(random.less_pulledtimes);
			poller.notifyEvent(3);
		}
		
		// handle message
		for (MessageBean$Message chatMsg : bean.data.chatmsg) {
			String hash = chatMsg.hash;
			String content = chatMsg.content;
			long msgTime = chatMsg.sendtime;
			int msgType = chatMsg.type;
			// save like chat
			ConversationTable.getInstance().saveConversation(hash, content, chatMsg.uid, msgTime * 1000, 0, chatMsg.username, msgType, 1);
			AvatarTable.getInstance().saveAvatar(chatMsg.uid, chatMsg.username, chatMsg.avatar_url, msgTime * 1000);
			ChatMessageTable.getInstance().saveMessage(hash, chatMsg.uid, content, msgType, chatMsg.msg_id, SendStatus.SUCCESS, msgTime * 1000);
			
			// update conversation list
			HomeEvent event = new HomeEvent();
			event.type = 0;
			EventBus.getDefault().post(event);
			
			if (AppUtils.isAppInBackground(poller.context)) {
				// show notification
				PushMessage message = new PushMessage();
				// The fixed id makes each message replace the previous notification while the
				// unread count keeps rising.
				message.setId(1);
				message.setTitle(chatMsg.username);
				message.setContent(content);
				message.setSubtitle(chatMsg.username);
				NotificationHelper.getInstance().showNotification(poller.context, message.build());
			}
		}
		// Vibration happens once per poll, however many messages arrived.
		if (bean.data.chatmsg.size() > 0) {
			AppUtils.vibrate(poller.context, 300L);
		}
	}
	
	@Override
	protected void onFailure(int code, String msg) {
    	super.onFailure(code, msg);
    	AppUtils.log(msg);
    }
    
    @Override
    protected void onNetworkError(HttpException error, String msg) {
    	super.onNetworkError(error, msg);
    	AppUtils.log(msg);
    }
}
