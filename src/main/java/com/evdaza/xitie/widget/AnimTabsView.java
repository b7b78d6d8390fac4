/*
 * Draws a row of equal-width TextView tabs with a 3dp bar under the current one. indicatorPos, in
 * tab units, is written by the pager scroll callbacks and read by onDraw, so the bar glides
 * between tabs while a page is dragged. onPageSelected then settles the bar and recolors the tabs
 * through selectTab. setViewPager makes this view the pager's listener, so other code must receive
 * page events through setOnPageChangeListener.
 */
package com.evdaza.xitie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal tabs with an indicator bar under the current one. Bound to a ViewPager, the bar
 * follows the page scroll, a tap turns the page, and the page events are passed on.
 */
public class AnimTabsView extends LinearLayout implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private ViewPager pager;
	/**
	 * Receives every page event after this view has handled it; it may be null.
	 */
	private ViewPager.OnPageChangeListener pageListener;
	/** Indicator position in tabs, e.g. 1.5 is halfway between the second and third tab. */
	float indicatorPos;
	private final Paint paint = new Paint();

	public AnimTabsView(Context context) {
		this(context, null);
	}

	public AnimTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default, so without this call the bar would never be
		// painted.
		setWillNotDraw(false);
		paint.setColor(0xffff5a60);
	}

	public void addTab(String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		// 12dp of vertical padding, for example 24px at density 2.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tab.setPadding(0, pad, 0, pad);
		tab.setOnClickListener(this);
		// Zero width with weight 1 makes every tab take an equal share of the row.
		addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		// The highlight is reapplied so a newly added tab gets the right color; indicatorPos 0
		// highlights the first tab.
		selectTab(Math.round(indicatorPos));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener already set on the pager, so page events reach other code
		// only through pageListener.
		pager.setOnPageChangeListener(this);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	/**
	 * Selects only the tab at index and gives it the accent color, grays the rest, and redraws the
	 * bar; an out-of-range index leaves every tab gray.
	 */
	void selectTab(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? 0xffff5a60 : 0xff666666);
		}
		invalidate();
	}

	@Override
	public void onClick(View v) {
		// A tap only turns the page; the highlight follows when the pager calls onPageSelected.
		if (pager != null)
			pager.setCurrentItem(indexOfChild(v));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// For example, position 1 with offset 0.25 places the bar a quarter of the way from the
		// second tab to the third.
		indicatorPos = position + positionOffset;
		invalidate();
		if (pageListener != null)
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Snaps the bar to a whole tab in case the last scroll callback left it slightly off.
		indicatorPos = position;
		selectTab(position);
		if (pageListener != null)
			pageListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageListener != null)
			pageListener.onPageScrollStateChanged(state);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no tabs nothing is drawn, which also avoids dividing by zero.
		if (getChildCount() > 0) {
			// Tab width is the view width divided by the tab count. With 4 tabs in 400px,
			// indicatorPos 1.5 draws the bar from 150 to 250, 3dp tall at the bottom edge.
			float w = getWidth() / (float) getChildCount();
			canvas.drawRect(indicatorPos * w, getHeight() - 3 * getResources().getDisplayMetrics().density,
					(indicatorPos + 1) * w, getHeight(), paint);
		}
	}
}
