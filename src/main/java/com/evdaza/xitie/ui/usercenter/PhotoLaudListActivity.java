/*
 * Lists the users who liked one photo. The photo id comes from the "photo_id" extra and survives
 * recreation through saved state. onReady styles the shared GXListFragment's list, attaches a
 * LaudUserAdapter and LaudListRefreshListener, and turns load-more off. It then requests
 * "photo/likeusers" with that id through LaudListCallback.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.evdaza.xitie.R;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.model.PhotoLikeUsersBean;
import com.evdaza.xitie.model.PhotoLikeUsersBean.PhotoLikeUser;
import com.evdaza.xitie.service.BaseListAdapter;
import com.evdaza.xitie.widget.GXListFragment;
import com.evdaza.xitie.widget.OnRefreshListener;

public class PhotoLaudListActivity extends BaseActivity {

	GXListFragment listFragment;
	BaseListAdapter<PhotoLikeUser> adapter;
	
	/**
	 * 0 when the extra is missing, and then 0 is sent as photo_id.
	 */
	private int photoId;
	OnRefreshListener refreshListener = new LaudListRefreshListener(this);
	
	@Override
	protected void setLayoutByClassName() {
		super.setLayoutByClassName();
		setContentView(R.layout.activity_list);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putInt("photo_id", photoId);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			photoId = savedInstanceState.getInt("photo_id", 0);
		}
	}

	@Override
	protected void onReady() {
		super.onReady();
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("点赞列表");
		
		Intent intent = getIntent();
		if (intent != null) {
			photoId = intent.getIntExtra("photo_id", 0);
		}
		
		adapter = new LaudUserAdapter(this, this);
		// The fragment must already exist under this tag, because the calls below use it without a
		// null check.
		listFragment = (GXListFragment)getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_list_fragment));
		listFragment.getRefreshListView().setDivider(getResources().getDrawable(R.color.color_line));
		listFragment.getRefreshListView().setDividerHeight(1);
		listFragment.getRefreshListView().setOnRefreshListener(refreshListener);
		listFragment.getRefreshListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		listFragment.setAdapter(adapter);
		// With no load-more listener, one request fills the whole list.
		listFragment.getRefreshListView().setOnLoadMoreListener(null);
		
		loadLikeUsers();
	}

	/**
	 * Sends no page parameter, so each call fetches the list in a single request for the current
	 * photoId.
	 */
	final void loadLikeUsers() {
		ApiRequest<PhotoLikeUsersBean> request = new LaudListCallback(this, this);
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("photo_id", photoId);
		request.execute("photo/likeusers", params);
	}
	
}
