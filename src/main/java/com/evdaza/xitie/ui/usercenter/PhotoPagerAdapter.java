/*
 * Pages through the details activity's photo list with one PhotoItemFragment per photo. Each page
 * gets its photo as JSON, plus the owner's uid, avatar, nickname and wantmarry value, as
 * arguments. The count reads the list live, so photos added by PhotoListCallback appear after
 * notifyDataSetChanged.
 */
package com.evdaza.xitie.ui.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evdaza.xitie.model.PhotoListDataBean.PhotoList;

class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	PhotoPagerAdapter(PhotoDetailsActivity detailsActivity, FragmentManager fm) {
		super(fm);
		this.activity = detailsActivity;
	}

	final PhotoDetailsActivity activity;

	// page count
	@Override
	public int getCount() {
		return activity.photoListData.list.size();
	}

	// page fragment for a position
	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		PhotoList p_data = activity.photoListData.list.get(position);
		// The photo travels as a Gson JSON string under "photo_data", so the page must parse it
		// back into the same type.
		args.putString("photo_data", new com.google.gson.Gson().toJson(p_data));
		args.putInt("uid", activity.uid);
		args.putString("avatar", activity.avatar);
		args.putString("nickname", activity.nickname);
		args.putInt("wantmarry", activity.wantMarry);
		return Fragment.instantiate(activity, PhotoItemFragment.class.getName(),
				args);
	}

	// item position: -2 lets every page be recreated on data change
	@Override
	public int getItemPosition(Object object) {
		// -2 is the value of PagerAdapter.POSITION_NONE.
		return -2;
	}
}
