/*
 * Builds each row of the block list: avatar, name, block time and a button that starts unblocking
 * that user. Rows are recycled through a view holder stored as the view's tag. Each bind attaches
 * a fresh UnblockClickListener that carries the row's item and position.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.model.BlockListBean.BlockList;
import com.evdaza.xitie.service.BaseListAdapter;
import com.evdaza.xitie.widget.GXPortrait;

class BlockListAdapter extends BaseListAdapter<BlockList> {

	BlockListAdapter(BlockListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	final BlockListActivity activity;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlockList data = getItem(position);
		BlockListViewHolder holder = null;
		// A new row inflates the layout, looks up its views once and styles the type view red;
		// recycled rows reuse the tag instead. Inflating with a null parent drops the layout
		// root's own layout_ attributes.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.new_people_item_layout, null, false);
			holder = new BlockListViewHolder(activity);
			holder.avatarView = (GXPortrait) convertView
					.findViewById(R.id.user_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.text_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.text_context);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.text_type);
			holder.typeView.setBackgroundResource(R.drawable.textview_line_red_color);
			holder.typeView.setTextColor(activity.getResources().getColor(R.color.red_line_color));
			convertView.setTag(holder);
		} else {
			holder = (BlockListViewHolder) convertView.getTag();
		}
		// Everything from here runs on every bind, so a recycled row shows the current user's data
		// and not the previous one's.
		holder.avatarView.setAccount(data.avatar_url, data.uid, data.username);
		holder.nameView.setText(data.username);
		holder.typeView.setText("解除拉黑");
		// dateline is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic, so
		// 1400000000 becomes 1400000000000 without int overflow.
		holder.contentView.setText("拉黑时间:" + activity.formatTime(data.dateline*1000L));
		// The position captured here is the one UnblockCallback removes on success.
		holder.typeView.setOnClickListener(new UnblockClickListener(this, data, position));
		return convertView;
	}
}
