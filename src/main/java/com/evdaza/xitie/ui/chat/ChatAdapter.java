/*
 * Cursor adapter for chat rows. newView picks the right-hand layout for the session user's rows
 * and the left one otherwise, and caches child views in a ChatViewHolder. bindView fills the text
 * or image, the avatar, the send-state indicators and the time header. On partner rows the avatar
 * comes from the row, while the id and nickname come from ChatActivity's fields.
 */
package com.evdaza.xitie.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.db.provider.SendStatus;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.widget.GXPortrait;

class ChatAdapter extends android.support.v4.widget.CursorAdapter {

	/**
	 * Supplies the partner's id and nickname, the image loader and the display options.
	 */
	final ChatActivity activity;
	
	public ChatAdapter(ChatActivity activity, Context context) {
		// Starts with no cursor; ChatActivity provides one through swapCursor.
		super(context, null, 0);
		this.activity = activity;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ChatViewHolder holder = (ChatViewHolder) view.getTag();
		int userId = cursor.getInt(cursor.getColumnIndexOrThrow("userid"));
		String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
		
		// Any userid other than the session user's counts as a partner message.
		boolean isFriendMsg = userId == UserSession.getInstance().getUid() ? false : true;
		int type = cursor.getInt(cursor.getColumnIndexOrThrow("contenttype"));
		String avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
		int state = cursor.getInt(cursor.getColumnIndexOrThrow("status"));

		bindTimestamp(cursor, activity.adapter, holder);


			if (type == 0) {

				holder.text.setText(content);
				holder.text.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);

			} else if (type == 1) {
				holder.text.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);
				// The view is sized from the width and height parsed from the content's suffix.
				AppUtils.fitImageView(activity, AppUtils.parseImageSize(content), holder.image);
				// The listener gets the full content; PhotoClickListener removes the size suffix
				// itself.
				holder.image.setOnClickListener(new PhotoClickListener(this, content));
				// 未发送成功的图片去掉尾部的宽高后按本地路径加载
				activity.getImageLoader().displayImage(state == SendStatus.SUCCESS.ordinal() ? content : content.substring(0, content.lastIndexOf("-")), holder.image, activity.getDisplayOptions());
			}
			
			holder.avatar.setAccount(isFriendMsg ? avatar : UserSession.getInstance().getAvatar(), isFriendMsg ? activity.userId : UserSession.getInstance().getUid(), isFriendMsg ? activity.nickname : UserSession.getInstance().getNickname());
			
			// SENDING shows the spinner, FAIL shows the fail icon, and any other status hides
			// both.
			if (state == SendStatus.SENDING.ordinal()) {
				holder.progress.setVisibility(View.VISIBLE);
				holder.failIcon.setVisibility(View.GONE);
			} else if (state == SendStatus.FAIL.ordinal()) {
				holder.progress.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.VISIBLE);
			} else {
				holder.progress.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.GONE);
			}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ChatViewHolder holder = new ChatViewHolder(this);

		// getItemViewType returns 1 for the session user's rows (right layout) and 0 for partner
		// rows (left layout).
		int type = getItemViewType(cursor.getPosition());
		View view;
		if (type == 0) {
			view = LayoutInflater.from(mContext).inflate(R.layout.chat_list_item_left, null);
		} else {
			view = LayoutInflater.from(mContext).inflate(R.layout.chat_list_item_right, null);			
		}

		holder.text = (TextView) view.findViewById(R.id.chat_list_text);
		holder.image = (ImageView) view.findViewById(R.id.chat_list_image);
		holder.timeText = (TextView) view.findViewById(R.id.chat_list_date);
		holder.failIcon = (ImageView) view.findViewById(R.id.chat_fail_right);
		holder.progress = (ProgressBar) view.findViewById(R.id.chat_progress_right);
		holder.avatar = (GXPortrait) view.findViewById(R.id.chat_list_portrait);
		view.setTag(holder);
		return view;
	}

	// 与上一条消息间隔超过3分钟时才显示时间
	protected void bindTimestamp(Cursor c, android.support.v4.widget.CursorAdapter adapter, ChatViewHolder holder) {
		String timestamp = c.getString(c.getColumnIndexOrThrow("_timestamp"));
		if (c.getPosition() != 0) {
			int mPos = c.getPosition();
			Cursor cursor = (Cursor) adapter.getItem(mPos - 1);
			String preTimestamp = cursor.getString(c.getColumnIndexOrThrow("_timestamp"));
			// Example: timestamps 1000000 and 1200000 differ by 200000 ms, which is more than
			// 180000, so the time is shown; a 120000 ms gap hides it.
			if (Math.abs(Long.valueOf(timestamp) - Long.valueOf(preTimestamp)) > 3 * 60 * 1000) {
				holder.timeText.setVisibility(View.VISIBLE);
				holder.timeText.setText(AppUtils.formatRelativeTime(Long.valueOf(timestamp), false, false));
			} else {
				holder.timeText.setVisibility(View.GONE);
			}
			// getItem 会移动游标，恢复到当前位置
			adapter.getCursor().moveToPosition(mPos);
		} else {
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(AppUtils.formatRelativeTime(Long.valueOf(timestamp), false, false));
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (getCursor().isClosed()) {
			return super.getItemViewType(position);
		}
		
		Cursor cur = (Cursor) getItem(position);
		if (cur != null && !cur.isClosed()) {
			return cur.getInt(cur.getColumnIndexOrThrow("userid")) == UserSession.getInstance().getUid() ? 1 : 0;
		} else {
			return super.getItemViewType(position);
		}
	}
}
