/*
 * An ImageView that loads an avatar URL through the shared Universal Image Loader instance, with
 * memory and disk caching and a default avatar for the loading, empty-URI and failure cases. Each
 * setUrl starts a load with a PortraitLoadListener, which switches the view to CENTER_CROP once
 * the bitmap arrives. A click with a positive account id opens UserCenterOtherActivity with the
 * id, name and current URL. setAccount stores the id and name before loading, so a click after it
 * carries all three values.
 */
package com.evdaza.xitie.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evdaza.xitie.R;
import com.evdaza.xitie.ui.usercenter.UserCenterOtherActivity;

/**
 *  头像控件，可以设置默认资源和自定义url
 */
public class GXPortrait extends ImageView implements View.OnClickListener {
	/**
	 * Static, so all portraits share one lazily fetched ImageLoader singleton.
	 */
	private static ImageLoader imageLoader;
	private String url;
	private int accountId;
	private String accountName;
	private boolean square = false;
	private int defaultResId;
	private int cornerRadius;
	private DisplayImageOptions displayOptions;

	public GXPortrait(Context context) {
		super(context);
		this.initView();
	}

	public GXPortrait(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	private void initView() {
		this.setOnClickListener(this);
		// Options are built once per view and reused by every setUrl call.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.pic_default_avatar)
		.showImageForEmptyUri(R.drawable.pic_default_avatar)
		.showImageOnFail(R.drawable.pic_default_avatar)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new FadeInBitmapDisplayer(200,true,false,false))
		.displayer(new RoundedBitmapDisplayer(100))
		.build();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// When square, the height is forced to the measured width.
		if (square) {
			int width = getMeasuredWidth();
			setMeasuredDimension(width, width);
		}
	}

	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		return imageLoader;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public void setDefaultResId(int defaultResId) {
		this.defaultResId = defaultResId;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setUrl(String url) {
		this.url = url;
		// Every call starts a new load into this view, even for the same URL.
		getImageLoader().displayImage(url, this,displayOptions,new PortraitLoadListener(this));
	}

	public void setAccount(String url, int accountId, String accountName) {
		setAccountId(accountId);
		this.accountName = accountName;
		setUrl(url);
	}

	public String getUrl() {
		return url;
	}

	public void setImageResId(int resId) {
		setImageResource(resId);
	}

	public void setMargin(int padding) {
		setPadding(padding, padding, padding, padding);
	}

	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	public int getCornerRadius() {
		return cornerRadius;
	}

	@Override
	public void onClick(View v) {
		// Ids of 0 or less make clicks do nothing; extras use the keys args_uid, args_name and
		// args_avatar.
		if (accountId > 0) {
			Intent intent = new Intent(getContext(), UserCenterOtherActivity.class);
			intent.putExtra("args_uid", accountId);
			intent.putExtra("args_name", accountName);
			intent.putExtra("args_avatar", getUrl());
			getContext().startActivity(intent);
		}
	}

}
