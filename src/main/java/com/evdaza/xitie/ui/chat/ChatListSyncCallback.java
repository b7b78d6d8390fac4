/*
 * Handles the response of the chat room request that ChatListFragment starts. For each returned
 * conversation it saves a conversation row and the other user's avatar record into the local
 * tables the fragment's loader reads. The failure and network-error handlers only defer to
 * ApiRequest.
 */
package com.evdaza.xitie.ui.chat;

import android.content.Context;

import com.evdaza.xitie.db.provider.AvatarTable;
import com.evdaza.xitie.db.provider.ConversationTable;
import com.evdaza.xitie.db.provider.SendStatus;
import com.evdaza.xitie.model.MessageBean;
import com.evdaza.xitie.model.MessageBean$Message;
import com.evdaza.xitie.api.ApiRequest;

class ChatListSyncCallback extends ApiRequest<MessageBean> {

    final ChatListFragment fragment;

    ChatListSyncCallback(ChatListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(MessageBean data) {
        super.onSuccess(data);
        // An empty list writes nothing; a null data list would throw NullPointerException at this
        // loop.
        for (MessageBean$Message msg : data.data) {
            final String thread = msg.hash;
            final String digest = msg.lastmsg;
            final int otherId = msg.uid;
            final String otherName = msg.username;
            // lastsendtime is in seconds. Multiplying by 1000L works in long arithmetic, so there
            // is no int overflow: for example, 1,400,000,000 s becomes 1,400,000,000,000 ms.
            final long sendtime = msg.lastsendtime * 1000L;
            final int contenttype = msg.type;
            // Every synced conversation is saved with the SUCCESS send status, because these rows
            // come from the server.
            ConversationTable.getInstance().saveConversation(thread, digest,
                    otherId, sendtime, SendStatus.SUCCESS.ordinal(), otherName,
                    contenttype, 0);
            AvatarTable.getInstance().saveAvatar(otherId, otherName, msg.avatar_url,
                    sendtime);
        }
    }

    @Override
    protected void onFailure(int statusCode, String msg) {
        super.onFailure(statusCode, msg);
    }

    @Override
    protected void onNetworkError(com.lidroid.xutils.exception.HttpException exception, String msg) {
        super.onNetworkError(exception, msg);
    }

}
