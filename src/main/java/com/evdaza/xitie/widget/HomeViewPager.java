/*
 * A ViewPager that reports a near-stationary tap to an OnSingleTouchListener. When it has more
 * than one child, it asks its parent not to intercept on down and move, so drags stay with the
 * pager.
 */
package com.evdaza.xitie.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class HomeViewPager extends ViewPager {

	public HomeViewPager(Context context) {
		super(context);
	}

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean touchHandled = false;
	OnSingleTouchListener singleTouchListener;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			// An up event within 5 px of the down point counts as a tap; it returns without
			// passing the up to ViewPager.
			if (PointF.length(event.getX() - touchDownPoint.x, event.getY() - touchDownPoint.y) < 5) { // 表示为‘单击’
				notifySingleTouch(this);
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (getChildCount() > 1) {
				ViewParent parent = getParent();
				parent.requestDisallowInterceptTouchEvent(true);// 表示禁止父容器截断
			}
			break;
		case MotionEvent.ACTION_DOWN:
			touchDownPoint.x = event.getX();
			touchDownPoint.y = event.getY();
			if (getChildCount() > 1) {
				ViewParent parent = getParent();
				parent.requestDisallowInterceptTouchEvent(true);// 表示禁止父容器截断
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Set on every ACTION_DOWN and read on ACTION_UP to measure how far the finger travelled.
	 */
	PointF touchDownPoint = new PointF();

	// 单击回调
	public void notifySingleTouch(View singleTouchView) {
		if (singleTouchListener != null) {
			singleTouchListener.onSingleTouch(singleTouchView);
		}
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		singleTouchListener = listener;
	}

}
