/*
 * Binds each user who liked a photo to a list row showing avatar, name, relationship goal and age.
 * A row is inflated only when no recycled view is offered; its child views are then cached in a
 * LaudUserViewHolder stored as the view's tag, so a recycled row is rebound without new
 * findViewById lookups.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.model.PhotoLikeUsersBean;
import com.evdaza.xitie.service.BaseListAdapter;
import com.evdaza.xitie.widget.GXPortrait;

class LaudUserAdapter extends BaseListAdapter<PhotoLikeUsersBean.PhotoLikeUser>{
	final PhotoLaudListActivity activity;
	LaudUserAdapter(PhotoLaudListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		LaudUserViewHolder holder;
		
		PhotoLikeUsersBean.PhotoLikeUser item = this.getItem(position);
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.new_people_item_layout, null, false);
			holder = new LaudUserViewHolder(activity);
			holder.avatarView = (GXPortrait)convertView.findViewById(R.id.user_avatar);
			holder.nameView = (TextView)convertView.findViewById(R.id.text_name);
			holder.contentView= (TextView)convertView.findViewById(R.id.text_context);
			holder.typeView = (TextView)convertView.findViewById(R.id.text_type);
			// Colors are set only when the row is created, because they are the same for every
			// item and survive recycling.
			holder.typeView.setBackgroundColor(activity.getResources().getColor(R.color.color_red));
			holder.typeView.setTextColor(activity.getResources().getColor(R.color.color_white));
			convertView.setTag(holder);
		}else{
			holder = (LaudUserViewHolder)convertView.getTag();
		}

		holder.avatarView.setAccount(item.avatar_url, item.uid, item.username);
		holder.nameView.setText(item.username);
		// Any wantmarry value other than 1 shows the second label.
		holder.typeView.setText(item.wantmarry == 1 ? "想恋爱" : "想结婚");
		// An age of 25 is shown as 25 followed by the 岁 suffix.
		holder.contentView.setText(new StringBuilder().append(item.age).append("岁").toString());
		return convertView;
	}
}
