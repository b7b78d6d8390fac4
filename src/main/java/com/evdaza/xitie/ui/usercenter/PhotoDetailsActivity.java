/*
 * Pages through one user's photos full screen. The list arrives as PhotoListDataBean JSON, from
 * the intent or from saved state, and PhotoPagerAdapter shows it in a GXViewPager titled
 * "n/total". Reaching the last loaded photo while more server pages remain requests the next page.
 * Deleting and liking act on the photo at position. On finish, if dataChanged is set, the edited
 * list and deleteCount go back to the caller as the result.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;

import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.model.PhotoDeleteBean;
import com.evdaza.xitie.model.PhotoListBean;
import com.evdaza.xitie.model.PhotoListDataBean;
import com.evdaza.xitie.model.PhotoListDataBean.PhotoList;
import com.evdaza.xitie.widget.GXSlideImageView.GXViewPager;

public class PhotoDetailsActivity extends BaseActivity implements android.support.v4.view.ViewPager.OnPageChangeListener, PhotoItemListener {

	/**
	 * Profile values of the photos' owner, taken from the intent and kept across recreation; uid
	 * is also sent when loading more pages.
	 */
	int uid;
	int wantMarry;
	String avatar;
	String nickname;
	/**
	 * Zero-based index of the shown photo in photoListData.list; the title shows it plus one.
	 */
	int position;
	/**
	 * Raw JSON of the list. When saved state supplies it, onReady skips the intent.
	 */
	private String photoData;
	
	PhotoListDataBean photoListData;
	private GXViewPager viewPager;
	/**
	 * Only when this is true does finish() hand the list back to the caller.
	 */
	boolean dataChanged = false;
	/**
	 * Saved across recreation and returned with the result under "photo_del_quantity".
	 */
	int deleteCount;
	android.support.v4.view.PagerAdapter pagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putInt("uid", uid);
			outState.putInt("wantmarry", wantMarry);
			outState.putString("avatar", avatar);
			outState.putString("nickname", nickname);
			outState.putInt("position", position);
			// The whole photo list travels as JSON, so the list and the position both survive
			// recreation, with the changes made here.
			outState.putString("photo_data", new com.google.gson.Gson().toJson(photoListData));
			outState.putBoolean("data_changed", dataChanged);
			outState.putInt("photo_del_quantity", deleteCount);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate runs onReady, so a recreated screen shows the saved list, with
		// the changes made here, instead of the intent's.
		if (savedInstanceState != null) {
			uid = savedInstanceState.getInt("uid", 0);
			wantMarry = savedInstanceState.getInt("wantmarry", 0);
			avatar = savedInstanceState.getString("avatar");
			nickname = savedInstanceState.getString("nickname");
			position = savedInstanceState.getInt("position", 0);
			photoData = savedInstanceState.getString("photo_data");
			dataChanged = savedInstanceState.getBoolean("data_changed");
			deleteCount = savedInstanceState.getInt("photo_del_quantity");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onReady() {
		super.onReady();
		
		Intent intent = getIntent();
		// Runs only when nothing was restored.
		if (intent != null && photoData == null) {
			uid = intent.getIntExtra("uid", 0);
			wantMarry = intent.getIntExtra("wantmarry", 0);
			avatar = intent.getStringExtra("avatar");
			nickname = intent.getStringExtra("nickname");
			position = intent.getIntExtra("position", 0);
			photoData = intent.getStringExtra("photo_data");
		}
		
		viewPager = (GXViewPager)findViewById(R.id.photo_viewpager);
		viewPager.setOnPageChangeListener(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Gson gives null for a null string, which leads to the "1/1" title with no adapter set.
		photoListData = new com.google.gson.Gson().fromJson(photoData, PhotoListDataBean.class);
		if (photoListData == null) {
			getSupportActionBar().setTitle("1/1");
			return;
		}
		// For example, position 0 of 12 photos shows "1/12".
		getSupportActionBar().setTitle((position+1) + "/" + photoListData.list.size());
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		getSupportActionBar().setTitle((position+1) + "/" + photoListData.list.size());
		this.position = position;
		// Loads more only on the last loaded photo and only while current_page is below
		// page_count. For example, on page 2 of 3, the final item asks for page 3.
		if (position == photoListData.list.size()-1 && photoListData.current_page < photoListData.page_count) {
			loadNextPage();
		}
	}

	private void loadNextPage() {
		ApiRequest<PhotoListBean> request = new PhotoListCallback(this, this);
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("p", photoListData.getCurrent_page()+1);
		request.execute("photo/list", params);
	}

	@Override
	public void onPhotoDeleted() {
		
		ApiRequest<PhotoDeleteBean> request = new PhotoDeleteCallback(this, this);
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("uid", UserSession.getInstance().getUid());
		// Deletes the photo at the current position, sending the signed-in user's uid and showing
		// a progress message.
		params.addBodyParameter("photo_id", photoListData.list.get(position).photo_id);
		
		request.execute("photo/delete", params, this, "删除中...");
	}

	@Override
	public void onLikeChanged(boolean hasliked) {
		dataChanged = true;
		// Adjusts the count by one in place: 5 becomes 6 on a like and 4 on an unlike. hasliked is
		// stored as 1 or 0.
		int likeNum = photoListData.list.get(position).like;
		PhotoList photo = photoListData.list.get(position);
		photo.setLike(hasliked ? ++likeNum : --likeNum);
		photoListData.list.get(position).setHasliked(hasliked ? 1 : 0);
	}
	
	@Override
	public void finish() {
		
		Intent intent = new Intent();
		// Without a change no result is set, so the caller receives the default canceled result.
		if (dataChanged) {
			intent.putExtra("photo_data", new com.google.gson.Gson().toJson(photoListData));
			intent.putExtra("photo_del_quantity", deleteCount);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
}
