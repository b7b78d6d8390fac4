/*
 * Shows the user's block list in a shared list fragment. onReady sets up the action bar and finds
 * the GXListFragment by its tag in the activity_list layout. It styles the fragment's refreshable
 * list and attaches a BlockListAdapter and the pull-to-refresh listener. It then loads
 * "sns/blocklist" through BlockListCallback. Load-more is switched off, so one request fills the
 * list. formatTime turns epoch milliseconds into text for display.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.evdaza.xitie.R;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.model.BlockListBean.BlockList;
import com.evdaza.xitie.service.BaseListAdapter;
import com.evdaza.xitie.widget.GXListFragment;
import com.evdaza.xitie.widget.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BlockListActivity extends BaseActivity {

	GXListFragment listFragment;
	BaseListAdapter<BlockList> adapter;
	
	/**
	 * Read from the "photo_id" extra and kept under the same key in saved state; 0 when absent.
	 */
	private int photoId;
	OnRefreshListener refreshListener = new BlockListRefreshListener(this);
	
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
		actionBar.setTitle("黑名单");
		
		Intent intent = getIntent();
		if (intent != null) {
			photoId = intent.getIntExtra("photo_id", 0);
		}
		
		adapter = new BlockListAdapter(this, this);
		// The fragment must already exist under this tag, because the calls below use it without a
		// null check.
		listFragment = (GXListFragment)getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_list_fragment));
		listFragment.getRefreshListView().setDivider(getResources().getDrawable(R.color.color_line));
		listFragment.getRefreshListView().setDividerHeight(1);
		listFragment.getRefreshListView().setOnRefreshListener(refreshListener);
		listFragment.getRefreshListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		listFragment.setAdapter(adapter);
		// A null listener leaves pull-down refresh as the only way to reload.
		listFragment.getRefreshListView().setOnLoadMoreListener(null);
		
		loadBlockList();
	}
	
	final void loadBlockList() {
		new BlockListCallback(this, this).execute("sns/blocklist", new com.lidroid.xutils.http.RequestParams());
	}
	
	String formatTime(long timeMills) {
		
		Date d_date = new Date(timeMills);
		// Formats in the device's default time zone. For example, 0 ms becomes "1970-01-01 08:00"
		// in UTC+8. A new formatter is built on each call.
		SimpleDateFormat f_data_format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

		return f_data_format.format(d_date);
	}
}
