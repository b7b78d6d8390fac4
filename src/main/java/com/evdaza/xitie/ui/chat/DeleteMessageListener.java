/*
 * Runs when the confirm dialog's positive button is pressed. It posts the conversation hash as the
 * body parameter hash to msg/delete, and DeleteMessageCallback handles the reply. The which
 * argument is ignored because ChatListFragment registers this listener only as the positive
 * listener.
 */
package com.evdaza.xitie.ui.chat;

import android.content.DialogInterface;

import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.api.ApiRequest;

class DeleteMessageListener implements DialogInterface.OnClickListener {

    final ChatListFragment fragment;
    private final String messageHash;

    DeleteMessageListener(ChatListFragment fragment, String messageHash) {
        this.fragment = fragment;
        this.messageHash = messageHash;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApiRequest<BaseBean> request = new DeleteMessageCallback(this,
                fragment.getActivity(), messageHash);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("hash", messageHash);
        // This execute overload also takes the host activity and a progress text, unlike the
        // two-argument call used for the list sync.
        request.execute("msg/delete", params, fragment.activity, "删除中...");
    }
}
