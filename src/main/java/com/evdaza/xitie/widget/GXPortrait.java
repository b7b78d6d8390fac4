package com.evdaza.xitie.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;
import com.d.a.b.a.e;
import com.d.a.b.c.b_2;
import com.d.a.b.c.c_2;
import com.evdaza.xitie.R;
import com.evdaza.xitie.ui.usercenter.UserCenterOtherActivity;

/**
 *  头像控件，可以设置默认资源和自定义url
 */
public class GXPortrait extends ImageView implements View.OnClickListener {
	/**
	 * Static, so every portrait shares the value stored by the first getImageLoader call.
	 */
	private static g_2 imageLoader;
	private String url;
	private int accountId;
	private String accountName;
	private boolean square = false;
	private int defaultResId;
	private int cornerRadius;
	private d_2 displayOptions;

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
		displayOptions = new f_2()
		.a(R.drawable.pic_default_avatar)
		.b(R.drawable.pic_default_avatar)
		.c(R.drawable.pic_default_avatar)
		.b(true)
		.c(true)
		.d(true)
		.a(e.IN_SAMPLE_INT)
		.a(new b_2(200,true,false,false))
		.a(new c_2(100))
		.a();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Runs after the normal measure and forces the height to the measured width.
		if (square) {
			int width = getMeasuredWidth();
			setMeasuredDimension(width, width);
		}
	}

	public g_2 getImageLoader() {
		if (imageLoader == null) {
			imageLoader = g_2.a();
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
		// Each call starts a new load. PortraitLoadListener switches the view to CENTER_CROP when
		// a Bitmap arrives.
		getImageLoader().a(url, this,displayOptions,new PortraitLoadListener(this));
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
		// Only a positive accountId opens the user page; the default 0 makes a click do nothing.
		if (accountId > 0) {
			Intent intent = new Intent(getContext(), UserCenterOtherActivity.class);
			intent.putExtra("args_uid", accountId);
			intent.putExtra("args_name", accountName);
			intent.putExtra("args_avatar", getUrl());
			getContext().startActivity(intent);
		}
	}

}
