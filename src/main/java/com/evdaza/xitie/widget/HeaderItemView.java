package com.evdaza.xitie.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.service.AppUtils;

/**
 * A horizontal header row with a hidden icon container, a hidden portrait, and a title/subtitle
 * column. The icon container and portrait stay hidden until given content.
 */
public class HeaderItemView extends LinearLayout {
	private FrameLayout rightContainer;
	private FrameLayout portraitContainer;
	private GXPortrait portrait;
	private TextView title;
	private TextView subTitle;
	private ImageView rightIcon;

	public HeaderItemView(Context paramContext) {
		super(paramContext);
		initViews();
	}

	private void initViews() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Wraps its width and fills the parent's height.
		LayoutParams localLayoutParams = new LayoutParams(-2, -1);
		setLayoutParams(localLayoutParams);

		this.rightContainer = new FrameLayout(getContext());
		this.rightContainer.setVisibility(View.GONE);
		this.rightContainer.setPadding(
				AppUtils.dpToPx(10.0F, getContext()), 0,
				AppUtils.dpToPx(10.0F, getContext()), 0);
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
				-2, -2);
		// Added first, so in this horizontal row it comes before the portrait and text column.
		addView(this.rightContainer, localLayoutParams2);

		this.rightIcon = new ImageView(getContext());
		FrameLayout.LayoutParams localLayoutParams3 = new FrameLayout.LayoutParams(
				-2, -2);
		// 17 is Gravity.CENTER.
		localLayoutParams3.gravity = 17;
		this.rightContainer.addView(this.rightIcon, localLayoutParams3);

		this.portraitContainer = new FrameLayout(getContext());
		this.portraitContainer.setBackgroundResource(R.drawable.topbar_btn_my);
		this.portraitContainer.setVisibility(View.GONE);
		this.portrait = new GXPortrait(getContext());
		// The portrait is a fixed 30dp square, centered on the container background.
		FrameLayout.LayoutParams localLayoutParams4 = new FrameLayout.LayoutParams(
				AppUtils.dpToPx(30.0F, getContext()), AppUtils.dpToPx(30.0F, this.getContext()));
		localLayoutParams4.gravity = Gravity.CENTER;
		this.portraitContainer.addView(this.portrait, localLayoutParams4);
		addView(this.portraitContainer);

		LinearLayout localLinearLayout = new LinearLayout(getContext());
		localLinearLayout.setOrientation(VERTICAL);
		localLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(
				-2, -2);
		localLayoutParams5.leftMargin = AppUtils.dpToPx(10.0F, getContext());
		addView(localLinearLayout, localLayoutParams5);

		this.title = new TextView(getContext());

		this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.font_h5));
		this.title.setTextColor(getResources().getColor(R.color.color_g4));
		this.title.setEllipsize(TextUtils.TruncateAt.END);
		localLinearLayout.addView(this.title);

		this.subTitle = new TextView(getContext());
		this.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.font_h1));
		this.subTitle.setTextColor(getResources().getColor(R.color.color_white));
		// Only the subtitle is limited to one line, so the title may wrap.
		this.subTitle.setSingleLine();
		this.subTitle.setEllipsize(TextUtils.TruncateAt.END);
		localLinearLayout.addView(this.subTitle);
	}

	public void setLeftMargin(int paramInt) {
		LayoutParams localLayoutParams = (LayoutParams) getLayoutParams();
		// If the view has no params yet, new ones are created with the same wrap-width,
		// match-height sizes used in initViews.
		if (localLayoutParams == null)
			localLayoutParams = new LayoutParams(-2, -1);
		localLayoutParams.leftMargin = paramInt;
		setLayoutParams(localLayoutParams);
	}

	public void setTitle(String paramString) {
		setTitleAndSubtitle(paramString, null);
	}

	public void setTitleAndSubtitle(String paramString1, String paramString2) {
		this.title.setText(paramString1);
		// A null or empty subtitle hides the subtitle line, so the title alone is centered.
		if ((paramString2 == null) || (paramString2.length() <= 0)) {
			this.subTitle.setVisibility(View.GONE);
		} else {
			this.subTitle.setVisibility(View.VISIBLE);
			this.subTitle.setText(paramString2);
		}
	}

	public TextView getTitleView() {
		return this.title;
	}

	public TextView getSubTitleView() {
		return this.subTitle;
	}

	public void setPortrait(String paramString) {
		setPortraitWithAccount(paramString, 0);
	}

	public void setPortraitWithAccount(String paramString, int paramInt) {
		// Only null hides the portrait. An empty string still shows the container and is passed to
		// setUrl.
		if (paramString != null) {
			this.portraitContainer.setVisibility(View.VISIBLE);
			this.portrait.setUrl(paramString);
			this.portrait.setAccountId(paramInt);
		} else {
			this.portraitContainer.setVisibility(View.GONE);
		}
	}

	public GXPortrait getPortrait() {
		return this.portrait;
	}

	public void setRightButton(int paramInt1, int paramInt2,
			android.view.View.OnClickListener paramOnClickListener) {
		// An icon resource of 0 hides the button. Hiding leaves the previous id and click listener
		// in place.
		if (paramInt2 != 0) {
			this.rightContainer.setVisibility(View.VISIBLE);
			this.rightContainer.setId(paramInt1);
			this.rightContainer.setOnClickListener(paramOnClickListener);
			this.rightIcon.setImageResource(paramInt2);
		} else {
			this.rightContainer.setVisibility(View.GONE);
		}
	}

}
