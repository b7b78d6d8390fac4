/*
 * A TextView styled in code as a pill-shaped badge that starts hidden; setBadge sets the text and
 * the visibility together.
 */
package com.evdaza.xitie.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A red round count; hidden when the count is 0.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xffe53935);
		// A radius far above half the height rounds both ends fully.
		bg.setCornerRadius(100);
		setBackgroundDrawable(bg);
		setTextColor(0xffffffff);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		int pad = (int) (5 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		// The minimum width is 20dp, four times the 5dp side padding, so a single digit still
		// looks round.
		setMinWidth(pad * 4);
		setVisibility(GONE);
	}

	public void setBadge(int count) {
		// Counts above 99 show as 99+, and zero or negative counts hide the badge.
		setText(count > 99 ? "99+" : String.valueOf(count));
		setVisibility(count > 0 ? VISIBLE : GONE);
	}
}
