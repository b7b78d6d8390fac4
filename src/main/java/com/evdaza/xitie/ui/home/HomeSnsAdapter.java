/*
 * List adapter for the home feed that shows either the fragment's firstList or secondList, chosen
 * by the fragment's current tab index. getCount, getItemViewType and getView each read the tab
 * index on every call, so all rows share one view type and one data source at a time. Each row
 * keeps its PullItemViewHolder in the view tag, and ListView only hands back a recycled view of
 * the same type.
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

class HomeSnsAdapter extends BaseListAdapter<SnsPullListBean.SnsPullList>{

	final HomeFragment fragment;

	HomeSnsAdapter(HomeFragment fragment, Context c) {
		super( c);
        this.fragment = fragment;
	}

    @Override
   	public int getViewTypeCount() {
   		// The two types match the two tabs; getItemViewType must return a value below this, so the
   		// tab index has to be 0 or 1.
   		return 2;
   	}

   	@Override
   	public int getItemViewType(int position) {
   		return fragment.getTabIndex();
   	}

	@Override
	public int getCount() {

    	// Any non-zero tab index falls through to secondList.
    	if(fragment.getTabIndex()==0){
    		return fragment.firstList.size();
    	}else{
    		return fragment.secondList.size();
    	}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type=getItemViewType(position);
		PullItemViewHolder holder;
		if (convertView == null) {
			holder = new PullItemViewHolder(fragment);
			// Type 0 rows use the first layout and also bind typeView. Type 1 rows leave typeView
			// null, and the type 1 branch below never reads it.
			if(type==0){
				convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.home_item_one_layout, null);
			}else{
				convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.home_item_two_layout, null);
			}
			holder.avatarView = (GXPortrait)convertView.findViewById(R.id.home_itme_avatar);
			holder.nameView = (TextView)convertView.findViewById(R.id.home_itme_nickname);
			holder.contentView = (TextView)convertView.findViewById(R.id.home_itme_type);
			holder.extraView = (TextView)convertView.findViewById(R.id.home_itme_time);
			if(type==0){
				holder.typeView = (TextView)convertView.findViewById(R.id.home_itme_content);
			}
			convertView.setTag(holder);
		} else {
			holder = (PullItemViewHolder) convertView.getTag();
		}
		
		
		// Every field comes from the list that matches the row type, so position stays within the
		// range getCount returned for the same tab.
		holder.avatarView.setAccount(type==0?fragment.firstList.get(position).avatar_url:fragment.secondList.get(position).avatar_url,
				type==0?fragment.firstList.get(position).uid:fragment.secondList.get(position).uid,
				type==0?fragment.firstList.get(position).username:fragment.secondList.get(position).username);
		holder.nameView.setText( type==0?fragment.firstList.get(position).username:fragment.secondList.get(position).username);
		
		if(type==0){
			// A wantmarry of 1 picks the first label and any other value picks the second. In this
			// tab the age gets a 岁 suffix, so 25 becomes 25岁.
			holder.extraView.setText(fragment.firstList.get(position).wantmarry==1?"想恋爱":"想结婚");
			holder.typeView.setText(fragment.firstList.get(position).expectation);
			holder.contentView.setText(fragment.firstList.get(position).age+"岁");
		}else{
			// Second-tab rows wrap pulldifftimes in a prefix and a suffix, so 3 gives 剩余3次. The
			// wantmarry label moves into contentView.
			holder.extraView.setText("剩余"+fragment.secondList.get(position).pulldifftimes+"次");
			holder.contentView.setText(fragment.secondList.get(position).wantmarry==1?"想恋爱":"想结婚");
		}
		
		
		return convertView;
	}


}
