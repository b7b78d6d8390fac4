/*
 * Supplies the cells of a three-column photo grid for PhotoListActivity. When the viewed uid
 * equals the logged-in user's uid, an upload cell is placed at position 0, so the count is one
 * more than the photo count and each photo sits one position later. getItemViewType, getCount and
 * getView all check the same condition and must stay consistent about that offset.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.model.PhotoListDataBean;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.service.BaseListAdapter;

class PhotoGridAdapter extends BaseListAdapter<PhotoListDataBean.PhotoList>{
	final PhotoListActivity activity;
	
	PhotoGridAdapter(PhotoListActivity activity, Context context) {
		super(context);
		this.activity = activity;
		
	}
	
	@Override
	public int getViewTypeCount() {
		// Two types keep the adapter from handing a recycled photo view to the upload position or
		// the reverse.
		return 2;
	}
	
	// On the user's own grid the first cell is the upload button
	@Override
	public int getItemViewType(int position) {
		if(activity.uid == UserSession.getInstance().getUid() && position == 0){
			return 0;
		}
		else return 1;
	}
	
	@Override
	public int getCount() {
		
		if(activity.uid == UserSession.getInstance().getUid()){
			// The extra entry is the upload cell. With 4 photos the owner sees 5 cells and any
			// other viewer sees 4.
			return activity.photoListData.list.size() + 1;
		}else{
			return activity.photoListData.list.size();
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup root) {
		int type = this.getItemViewType(position);
		PhotoItemHolder holder;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Each cell is a third of the screen width after 20dp is taken off. On a 1080px screen at
		// 3x density that is (1080 - 60) / 3 = 340px.
		int width = (dm.widthPixels - AppUtils.dpToPx(10+10, activity))/3;
		if(type == 0){
			// The upload cell is created anew on each call and the offered view is ignored, so it
			// is never recycled.
			ImageView add = new ImageView(activity);
			add.setBackgroundResource(R.drawable.pic_upload_photo_selector);
			
			add.setLayoutParams(new AbsListView.LayoutParams(width, width));
			add.setOnClickListener(new AddPhotoClickListener(this));
			return add;
		}else{
			if(view == null){
				view = LayoutInflater.from(activity).inflate(R.layout.photo_item_layout, null, false);
				holder = new PhotoItemHolder(activity);
				holder.imageView = (ImageView)view.findViewById(R.id.photo_icon_view);
				holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width,width));
				view.setTag(holder);
			}else{
				holder = (PhotoItemHolder)view.getTag();
			}
			// On the owner's grid position 3 maps to list index 2, because position 0 is the
			// upload cell.
			int print = activity.uid == UserSession.getInstance().getUid() ? position - 1 : position;
			// The listener changes the cell's scale type as loading moves from the placeholder to
			// the finished image.
			activity.getImageLoader().displayImage(activity.photoListData.list.get(print).purl, 
					holder.imageView, activity.getDisplayOptions(),
					new PhotoGridImageListener(this, holder));
			return view;
		}

	}

}
