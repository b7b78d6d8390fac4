/*
 * Drives the inherited indicator with a ValueAnimator instead of a pager. setCurrentItem
 * highlights the tab at once and animates indicatorPos to it over 200ms, and each animation frame
 * sets the position and redraws through onAnimationUpdate.
 */
package com.evdaza.xitie.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tabs without a pager: a tap slides the indicator to the tab and tells the listener;
 * setCurrentItem only moves the highlight.
 */
public class AnimTabsView1 extends AnimTabsView implements ValueAnimator.AnimatorUpdateListener {
	private OnTabSelectListener tabListener;

	public AnimTabsView1(Context context) {
		super(context);
	}

	public AnimTabsView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTabsItemClickListener(OnTabSelectListener listener) {
		tabListener = listener;
	}

	public void setCurrentItem(int index) {
		selectTab(index);
		// The animation starts from the bar's current position; for example, going from 0 to 2
		// slides the bar across two tabs.
		ValueAnimator anim = ValueAnimator.ofFloat(indicatorPos, index);
		anim.setDuration(200);
		anim.addUpdateListener(this);
		anim.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator was built with ofFloat, so its value is a Float.
		indicatorPos = (Float) animation.getAnimatedValue();
		invalidate();
	}

	@Override
	public void onClick(View v) {
		// Overrides the pager-based click, so taps work without setViewPager and report the tab
		// index to the listener.
		int index = indexOfChild(v);
		setCurrentItem(index);
		if (tabListener != null)
			tabListener.onTabSelected(this, index);
	}
}
