/*
 * Shows a user's album as a pull-to-refresh grid. Pages of "photo/list" load through
 * PhotoListLoadCallback, with a refresh flag choosing page 1 or the next page. Tapping a photo
 * opens PhotoDetailsActivity with the whole list as JSON, and its result replaces the grid's
 * items. uploadPhotos sends the first picked file, collecting results in photos and inserting them
 * at the grid's top when called with an empty list. On finish, a changed sum of the first four
 * photo ids returns their URLs to the caller.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.model.PhotoListBean;
import com.evdaza.xitie.model.PhotoListDataBean;
import com.evdaza.xitie.model.PhotoListDataBean.PhotoList;
import com.evdaza.xitie.model.UploadFileBean;
import com.evdaza.xitie.service.BaseListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.util.ArrayList;

public class PhotoListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {

	int uid;
	private int wantMarry;
	private String avatar;
	private String nickname;
	PhotoListDataBean photoListData;
	PullToRefreshGridView pullToRefreshView;
	private GridView gridView;
	BaseListAdapter<PhotoList> adapter;
	
	/**
	 * Reference sum compared in hasPhotosChanged; starts at 0.
	 */
	int originalPhotoIdSum = 0;
	/**
	 * Photos gathered during one upload batch; cleared when a new batch starts.
	 */
	ArrayList<PhotoList> photos = new ArrayList<PhotoList>();
	/**
	 * URLs handed back to the caller on finish; created empty in onReady.
	 */
	private ArrayList<String> photoUrls;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putInt("uid", uid);
			outState.putInt("wantmarry", wantMarry);
			outState.putString("avatar", avatar);
			outState.putString("nickname", nickname);
		}
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			uid = savedInstanceState.getInt("uid", 0);
			wantMarry = savedInstanceState.getInt("wantmarry", 0);
			avatar = savedInstanceState.getString("avatar");
			nickname = savedInstanceState.getString("nickname");
		}
	}


	@Override
	protected void onReady() {
		super.onReady();
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("相册");
		
		photoUrls = new ArrayList<String>();
		Intent intent = getIntent();
		if (intent != null) {
			uid = intent.getIntExtra("uid", 0);
			wantMarry = intent.getIntExtra("wantmarry", 0);
			avatar = intent.getStringExtra("avatar");
			nickname = intent.getStringExtra("nickname");
		}
		
		photoListData = new PhotoListDataBean();
		adapter = new PhotoGridAdapter(this, this);
		pullToRefreshView = (PullToRefreshGridView)findViewById(R.id.gridView);
		gridView = pullToRefreshView.getRefreshableView();
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		pullToRefreshView.setAdapter(adapter);
		pullToRefreshView.setOnRefreshListener(this);
		// Pull-up starts off and is switched on after a detail result while pages remain.
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshView.setOnItemClickListener(this);
		
		loadPhotos(true);
	}


	private void loadPhotos(boolean isRefresh) {

		ApiRequest<PhotoListBean> request = new PhotoListLoadCallback(this, this, isRefresh);
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("uid", uid);
		// A refresh always asks for page 1. Load more asks for the current page plus
		// one, so page 3 follows page 2.
		params.addBodyParameter("p", isRefresh ? 1 : photoListData.current_page+1);
		request.execute("photo/list", params);
	}

	@Override
	public void onListResult(int requestCode, ArrayList<String> pathList) {
		super.onListResult(requestCode, pathList);
		
		// A null or empty pick list does nothing.
		if (pathList != null && pathList.size() > 0) {
			photos.clear();
			// Event 4 carries the uploading message; event 5 is sent when the batch ends.
			dispatchEvent(4, "上传中...");
			uploadPhotos(pathList);
			com.umeng.analytics.MobclickAgent.onEvent(this, "UploadPhoto");
		}
	}

	void uploadPhotos(ArrayList<String> pathList) {
		
		// An empty list ends the batch, putting the collected photos at index 0 of the adapter.
		if (pathList.size() == 0) {
			adapter.insertItems(0, photos);
			dispatchEventCode(5);
		} else {
			ApiRequest<UploadFileBean> request = new PhotoUploadCallback(this, this, pathList);
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			// Only the first path is sent per call, while PhotoUploadCallback receives the full
			// list.
			params.addBodyParameter("filekey", new File(pathList.get(0)));
			request.execute("upload/photo", params);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For the signed-in user's own album, the grid position is lowered by one before it is
		// used as the list index. For example, tapping position 2 opens photo index 1.
		if (uid == UserSession.getInstance().getUid()) {
			position--;
		}
		
		Intent intent = new Intent(this, PhotoDetailsActivity.class);
		intent.putExtra("avatar", avatar);
		intent.putExtra("nickname", nickname);
		intent.putExtra("uid", uid);
		intent.putExtra("wantmarry", wantMarry);
		intent.putExtra("position", position);
		intent.putExtra("photo_data", new com.google.gson.Gson().toJson(photoListData));
		// 10001 is the code matched in onActivityResult.
		startActivityForResult(intent, 10001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 10001) {
			// The detail screen sets RESULT_OK only with a "photo_data" extra attached, so data is
			// present here.
			String json = data.getStringExtra("photo_data");
			photoListData = new com.google.gson.Gson().fromJson(json, PhotoListDataBean.class);
			adapter.clearItems();
			adapter.addItems(photoListData.list);
			// Pull-up stays off once the last page is loaded, for example page 3 of 3, and is
			// allowed otherwise.
			pullToRefreshView.setMode(photoListData.current_page == photoListData.page_count ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void finish() {

		if (hasPhotosChanged()) {
			Intent intent = new Intent();
			// Collects at most four URLs, in list order.
			for (int i = 0; i < photoListData.list.size()  && i < 4; i++) {
				photoUrls.add(photoListData.list.get(i).purl);
			}
			intent.putStringArrayListExtra("args_photo_list", photoUrls);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	private boolean hasPhotosChanged() {
		// 比较前四张照片 id 之和
		int sum = 0;
		for (int i = 0; i < photoListData.list.size()  && i < 4; i++) {
			sum += photoListData.list.get(i).photo_id;
		}
		
		return sum != originalPhotoIdSum;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadPhotos(true);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-up asks for the page after current_page.
		loadPhotos(false);
	}
}
