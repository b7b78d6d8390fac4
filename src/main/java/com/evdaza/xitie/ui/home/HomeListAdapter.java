/*
 * Adapter for HomeDisplayActivity's list: its rows are SnsPullList items held by BaseListAdapter
 * and drawn with the home page's first-tab row layout. getView inflates that layout only when no
 * recycled view is given, and then sets every field, so a reused row never keeps the previous
 * item's avatar or text. A wantmarry of 1 picks the love label, and any other value picks the
 * marriage label.
 */
package com.evdaza.xitie.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.model.SnsPullListBean;
import com.evdaza.xitie.service.BaseListAdapter;
import com.evdaza.xitie.widget.GXPortrait;

/**
 * HomeDisplayActivity rows, laid out like the home page's first tab.
 */
class HomeListAdapter extends BaseListAdapter<SnsPullListBean.SnsPullList> {

    final HomeDisplayActivity activity;

    HomeListAdapter(HomeDisplayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SnsPullListBean.SnsPullList item = getItem(position);
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters from the row's root element are
            // not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_item_one_layout, null);
        }
        ((GXPortrait) convertView.findViewById(R.id.home_itme_avatar)).setAccount(item.avatar_url, item.uid, item.username);
        ((TextView) convertView.findViewById(R.id.home_itme_nickname)).setText(item.username);
        ((TextView) convertView.findViewById(R.id.home_itme_time)).setText(item.wantmarry == 1 ? "想恋爱" : "想结婚");
        ((TextView) convertView.findViewById(R.id.home_itme_content)).setText(item.expectation);
        ((TextView) convertView.findViewById(R.id.home_itme_type)).setText(item.age + "岁");
        return convertView;
    }
}
