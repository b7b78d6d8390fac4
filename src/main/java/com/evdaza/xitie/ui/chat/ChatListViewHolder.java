/*
 * Caches the child views of one chat list item so ChatListAdapter.bindView can fill them without
 * repeated findViewById lookups; newView sets every field before the holder is attached.
 */
package com.evdaza.xitie.ui.chat;

import android.widget.TextView;

import com.evdaza.xitie.widget.BadgeView;
import com.evdaza.xitie.widget.GXPortrait;

class ChatListViewHolder {
    // 发送方头像
    public GXPortrait icon;
    // 会话内容
    public TextView contentView;
    public BadgeView badgeView;
    public TextView titleView;
    public TextView timeView;
    final ChatListAdapter adapter;

    ChatListViewHolder(ChatListAdapter adapter) {
        this.adapter = adapter;
    }
}
