/*
 * Binds each SnsFinduserList item to a row of new_people_item_layout for NewPeopleActivity's list.
 * Rows are reused through a NewPeopleViewHolder kept as the view's tag. Only a freshly inflated
 * row has its views looked up and its type label coloured red with white text. Every call then
 * sets the avatar, the name, the type label and the age-and-location line.
 */
package com.evdaza.xitie.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.model.SnsFinduserBean.SnsFinduserList;
import com.evdaza.xitie.service.BaseListAdapter;
import com.evdaza.xitie.widget.GXPortrait;

class NewPeopleAdapter extends BaseListAdapter<SnsFinduserList> {

    final NewPeopleActivity activity;

    NewPeopleAdapter(NewPeopleActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SnsFinduserList item = getItem(position);
        NewPeopleViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached here and the list adds it
            // itself.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.new_people_item_layout, null, false);
            holder = new NewPeopleViewHolder(activity);
            holder.avatarView = (GXPortrait) convertView
                    .findViewById(R.id.user_avatar);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.text_name);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.text_context);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.text_type);
            holder.typeView.setBackgroundColor(activity.getResources().getColor(
                    R.color.color_red));
            holder.typeView.setTextColor(activity.getResources().getColor(
                    R.color.color_white));
            convertView.setTag(holder);
        } else
            holder = (NewPeopleViewHolder) convertView.getTag();
        holder.avatarView.setAccount(item.avatar_url, item.uid, item.username);
        holder.nameView.setText(item.username);
        // A wantmarry of 1 shows 想恋爱; any other value, including 0, shows 想结婚.
        holder.typeView.setText(item.wantmarry == 1 ? "想恋爱" : "想结婚");
        // An age of 25 renders as 25岁, followed directly by a comma and the location.
        holder.contentView.setText(item.age + "岁,"
                + item.location);
        return convertView;
    }

}
