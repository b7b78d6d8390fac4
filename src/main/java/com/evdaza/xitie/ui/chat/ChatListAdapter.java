/*
 * Binds rows of a conversation cursor to list items. newView inflates the item layout once and
 * caches its child views in a ChatListViewHolder stored as the view's tag. bindView reads that tag
 * back and fills the views from the cursor's current row. The cursor starts as null and is
 * supplied later by the owning fragment through swapCursor.
 */
package com.evdaza.xitie.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.widget.BadgeView;
import com.evdaza.xitie.widget.GXPortrait;

class ChatListAdapter extends CursorAdapter {

    final ChatListFragment fragment;

    public ChatListAdapter(ChatListFragment fragment, Context context) {
        // A null cursor with flags 0 means the base class neither requeries nor registers a
        // content observer, so rows appear only once a cursor is swapped in.
        super(context, null, 0);
        this.fragment = fragment;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The tag is the holder that newView set, because every item view this adapter uses is
        // created there.
        ChatListViewHolder holder = (ChatListViewHolder) view.getTag();
        int contenttype = cursor.getInt(cursor.getColumnIndex("contenttype"));
        int unread = cursor.getInt(cursor.getColumnIndex("unread"));
        holder.badgeView.setBadge(unread);
        holder.titleView.setText(cursor.getString(cursor.getColumnIndex("nickname")));
        // Only contenttype 0 shows the stored digest text; any other value shows a fixed
        // placeholder label instead.
        if (contenttype == 0) {
            holder.contentView.setText(cursor.getString(cursor.getColumnIndex("digest")));
        } else {
            holder.contentView.setText("[图片]");
        }
        holder.timeView.setText(AppUtils.formatChatTime(
                cursor.getLong(cursor.getColumnIndex("timestamp")),
                false));
        // Unlike the columns above, these use getColumnIndexOrThrow, so a missing column raises
        // IllegalArgumentException instead of passing -1 to the getter.
        holder.icon.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("avatar")),
                cursor.getInt(cursor.getColumnIndexOrThrow("userid")),
                cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ChatListViewHolder holder = new ChatListViewHolder(this);
        // Inflates from the fragment's activity with a null parent, so the item root's own layout
        // params are not resolved against the list.
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        View itemView = inflater.inflate(R.layout.chat_list_item_layout, null);

        // 发送方头像
        holder.icon = (GXPortrait) itemView.findViewById(R.id.chat_list_icon_view);
        // 会话内容
        holder.contentView = (TextView) itemView.findViewById(R.id.chat_list_content_view);
        // 未读消息计数
        holder.badgeView = (BadgeView) itemView.findViewById(R.id.chat_list_badge_view);
        holder.timeView = (TextView) itemView.findViewById(R.id.chat_list_time_view);
        holder.titleView = (TextView) itemView.findViewById(R.id.chat_list_title_view);
        itemView.setTag(holder);

        return itemView;
    }

}
