/*
 * Full-screen viewer for one photo URL or a list of them, chosen by the photo type extra.
 * initViews reads the extras and builds photoUrls, closing at once if the list ends up empty.
 * Otherwise PhotoViewPagerAdapter pages through the URLs starting at index. onPageSelected keeps
 * currentUrl and, for lists, the "n/total" counter in step. The save button downloads currentUrl
 * into DCIM/XiTie on external storage through HttpUtils.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.widget.GXSlideImageView.GXViewPager;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity implements android.support.v4.view.ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Keys shared by the launching intent and the saved state.
	 */
	public static String EXTRA_PHOTO_URL = "photo_url";
	public static String EXTRA_PHOTO_URL_LIST = "photo_url_list";
	public static String EXTRA_PHOTO_TYPE = "photo_type";
	public static String EXTRA_PHOTO_INDEX = "photo_index";
	
	/**
	 * Values of EXTRA_PHOTO_TYPE; any other value leaves photoUrls empty, so the screen closes.
	 */
	public static int TYPE_SINGLE = 0;
	public static int TYPE_MULTIPLE = 1;
	
	private GXViewPager viewPager;
	private String photoUrl;
	ArrayList<String> photoUrls;
	private TextView photoNumView;

	View actionBarView;
	View bottomLayout;
	private int index;
	private String currentUrl;
	
	private int type = TYPE_SINGLE;
	boolean controlsVisible = true;
	
	@Override
	protected void onReady() {
		super.onReady();
		
		initViews();
	}
	
	private void initViews() {
		
		getSupportActionBar().hide();
		Intent intent = getIntent();
		if (intent != null) {
			photoUrl = intent.getStringExtra(EXTRA_PHOTO_URL);
			// A missing type defaults to single and a missing index to 0.
			type = intent.getIntExtra(EXTRA_PHOTO_TYPE, TYPE_SINGLE);
			index = intent.getIntExtra(EXTRA_PHOTO_INDEX, 0);
		}
		
		photoUrls = new ArrayList<String>();
		photoNumView = (TextView)findViewById(R.id.photo_num_view);
		viewPager = (GXViewPager)findViewById(R.id.photo_viewager);
		actionBarView = findViewById(R.id.photo_actionbar_view);
		bottomLayout = findViewById(R.id.photo_bottom_layout);
		
		bottomLayout.setOnClickListener(this);
		findViewById(R.id.photo_actionbar_view).setOnClickListener(this);
		findViewById(R.id.photo_back_view).setOnClickListener(this);
		findViewById(R.id.photo_save_view).setOnClickListener(this);
		
		// A single photo sets no counter text.
		if (type == TYPE_SINGLE && photoUrl != null) {
			photoUrls.add(photoUrl);
		} else if (type == TYPE_MULTIPLE && intent.getStringArrayListExtra(EXTRA_PHOTO_URL_LIST) != null) {
			photoUrls.addAll(intent.getStringArrayListExtra(EXTRA_PHOTO_URL_LIST));
			// For example, index 2 of 5 URLs reads "3/5".
			photoNumView.setText((index+1) +"/"+ photoUrls.size());
		}
		
		if (photoUrls.size() == 0) {
			finish();
		} else {
			viewPager.setAdapter(new PhotoViewPagerAdapter(this, photoUrls));
			viewPager.setOnPageChangeListener(this);
			// index must lie within photoUrls, since get() throws otherwise.
			viewPager.setCurrentItem(index);
			currentUrl = photoUrls.get(index);
		}
	}
	
	@Override
	public void onPageSelected(int position) {
		int number = position + 1;
		if (type == TYPE_MULTIPLE) {
			photoNumView.setText(number +"/"+ photoUrls.size());
		}
		
		currentUrl = photoUrls.get(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		
		case R.id.photo_back_view:
			finish();
			break;
		case R.id.photo_save_view:
			
			com.lidroid.xutils.HttpUtils loader = new com.lidroid.xutils.HttpUtils();
			// The file name is the URL's String.hashCode, so saving the same URL again writes to
			// the same file.
			String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/XiTie/" + String.valueOf(currentUrl.hashCode()) + ".jpg";
			loader.download(currentUrl, path, new SaveImageCallback(this));
			
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Only the fields of the active type are saved, and the restore below reads the same keys.
		outState.putInt(EXTRA_PHOTO_TYPE, type);
		if (type == TYPE_SINGLE) {
			outState.putString(EXTRA_PHOTO_URL, photoUrl);
		} else {
			outState.putStringArrayList(EXTRA_PHOTO_URL_LIST, photoUrls);
			outState.putInt(EXTRA_PHOTO_INDEX, index);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if (savedInstanceState != null) {
			type = savedInstanceState.getInt(EXTRA_PHOTO_TYPE, TYPE_SINGLE);
			if (type == TYPE_SINGLE) {
				photoUrl = savedInstanceState.getString(EXTRA_PHOTO_URL);
			} else {
				photoUrls = savedInstanceState.getStringArrayList(EXTRA_PHOTO_URL_LIST);
				index = savedInstanceState.getInt(EXTRA_PHOTO_INDEX, 0);
			}
		}
	}
}
