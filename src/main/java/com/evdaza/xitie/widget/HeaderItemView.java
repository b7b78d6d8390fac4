/*
 * Horizontal header row built in code: an icon button container, a 30dp portrait in a framed
 * container, and a vertical column holding a title and a single-line subtitle. The button and
 * portrait start hidden and become visible only when their setters get a non-zero icon or a
 * non-null url; the subtitle hides whenever it is null or empty. Child order is fixed in
 * initViews, so rightContainer is the first child and sits before the portrait and text in a
 * left-to-right layout.
 */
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

public class HeaderItemView extends LinearLayout {
	private FrameLayout rightContainer;
	private FrameLayout portraitContainer;
	private GXPortrait portrait;
	private TextView title;
	private TextView subTitle;
	private ImageView rightIcon;

	public HeaderItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// -2 and -1 are WRAP_CONTENT and MATCH_PARENT: the row wraps its width and fills its
		// parent's height.
		LayoutParams params = new LayoutParams(-2, -1);
		setLayoutParams(params);

		this.rightContainer = new FrameLayout(getContext());
		this.rightContainer.setVisibility(View.GONE);
		// Padding on the clickable container widens the area that receives clicks beyond the icon
		// itself.
		this.rightContainer.setPadding(
				AppUtils.dpToPx(10.0F, getContext()), 0,
				AppUtils.dpToPx(10.0F, getContext()), 0);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				-2, -2);
		addView(this.rightContainer, containerParams);

		this.rightIcon = new ImageView(getContext());
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
				-2, -2);
		iconParams.gravity = Gravity.CENTER;
		this.rightContainer.addView(this.rightIcon, iconParams);

		this.portraitContainer = new FrameLayout(getContext());
		this.portraitContainer.setBackgroundResource(R.drawable.topbar_btn_my);
		this.portraitContainer.setVisibility(View.GONE);
		this.portrait = new GXPortrait(getContext());
		// The portrait is a fixed 30dp square centered in its container.
		FrameLayout.LayoutParams portraitParams = new FrameLayout.LayoutParams(
				AppUtils.dpToPx(30.0F, getContext()), AppUtils.dpToPx(30.0F, this.getContext()));
		portraitParams.gravity = Gravity.CENTER;
		this.portraitContainer.addView(this.portrait, portraitParams);
		addView(this.portraitContainer);

		LinearLayout textColumn = new LinearLayout(getContext());
		textColumn.setOrientation(VERTICAL);
		textColumn.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				-2, -2);
		// The 10dp margin separates the text from whichever of the button or portrait is visible,
		// and stays even when both are gone.
		textParams.leftMargin = AppUtils.dpToPx(10.0F, getContext());
		addView(textColumn, textParams);

		this.title = new TextView(getContext());

		// getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
		// being scaled a second time.
		this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.font_h5));
		this.title.setTextColor(getResources().getColor(R.color.color_g4));
		this.title.setEllipsize(TextUtils.TruncateAt.END);
		textColumn.addView(this.title);

		this.subTitle = new TextView(getContext());
		this.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.font_h1));
		this.subTitle.setTextColor(getResources().getColor(R.color.color_white));
		this.subTitle.setSingleLine();
		this.subTitle.setEllipsize(TextUtils.TruncateAt.END);
		textColumn.addView(this.subTitle);
	}

	/**
	 * Changes only the left margin; with no layout params yet it starts from the same wrap-width,
	 * fill-height params initViews uses.
	 */
	public void setLeftMargin(int leftMargin) {
		// The cast expects LinearLayout.LayoutParams, which is the type initViews sets.
		LayoutParams params = (LayoutParams) getLayoutParams();
		if (params == null)
			params = new LayoutParams(-2, -1);
		params.leftMargin = leftMargin;
		setLayoutParams(params);
	}

	public void setTitle(String title) {
		// Passing null as the subtitle hides any subtitle shown before.
		setTitleAndSubtitle(title, null);
	}

	public void setTitleAndSubtitle(String title, String subtitle) {
		this.title.setText(title);
		// Hiding leaves the old subtitle text in place; it is only replaced when a non-empty
		// subtitle arrives.
		if ((subtitle == null) || (subtitle.length() <= 0)) {
			this.subTitle.setVisibility(View.GONE);
		} else {
			this.subTitle.setVisibility(View.VISIBLE);
			this.subTitle.setText(subtitle);
		}
	}

	public TextView getTitleView() {
		return this.title;
	}

	public TextView getSubTitleView() {
		return this.subTitle;
	}

	public void setPortrait(String url) {
		// Uses account id 0.
		setPortraitWithAccount(url, 0);
	}

	/**
	 * A null url hides the container and leaves the portrait's previous url and account id
	 * unchanged; an empty string still counts as non-null and shows it.
	 */
	public void setPortraitWithAccount(String url, int accountId) {
		if (url != null) {
			this.portraitContainer.setVisibility(View.VISIBLE);
			this.portrait.setUrl(url);
			this.portrait.setAccountId(accountId);
		} else {
			this.portraitContainer.setVisibility(View.GONE);
		}
	}

	public GXPortrait getPortrait() {
		return this.portrait;
	}

	/**
	 * id becomes the container's view id so a shared listener can tell this button apart; an icon
	 * of 0 hides the button but keeps the old id and listener.
	 */
	public void setRightButton(int id, int iconResId,
			android.view.View.OnClickListener listener) {
		if (iconResId != 0) {
			this.rightContainer.setVisibility(View.VISIBLE);
			this.rightContainer.setId(id);
			this.rightContainer.setOnClickListener(listener);
			this.rightIcon.setImageResource(iconResId);
		} else {
			this.rightContainer.setVisibility(View.GONE);
		}
	}

}
