/*
 * Handles the server reply to the conversation delete request sent by DeleteMessageListener. The
 * local conversation is removed by its hash, and a HomeEvent posted, only on success. On a failure
 * or network error the row stays and the message is shown as a toast.
 */
package com.evdaza.xitie.ui.chat;

import android.content.Context;

import com.evdaza.xitie.db.provider.ConversationTable;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.ui.home.HomeEvent;

import de.greenrobot.event.EventBus;

class DeleteMessageCallback extends ApiRequest<BaseBean> {
    private final String messageHash;
    final DeleteMessageListener listener;

    DeleteMessageCallback(DeleteMessageListener listener,
            Context context, String messageHash) {
        super(context);
        this.listener = listener;
        this.messageHash = messageHash;
    }

    @Override
    protected void onSuccess(BaseBean data) {
        super.onSuccess(data);
        ConversationTable.getInstance().deleteConversation(
                listener.fragment.getActivity(), messageHash);
        EventBus.getDefault().post(new HomeEvent());
    }

    @Override
    protected void onFailure(int statusCode, String msg) {
        super.onFailure(statusCode, msg);
        AppUtils.showToast(listener.fragment.getActivity(), msg);
    }

    @Override
    protected void onNetworkError(com.lidroid.xutils.exception.HttpException exception,
            String msg) {
        super.onNetworkError(exception, msg);
        AppUtils.showToast(listener.fragment.getActivity(), msg);
    }
}
