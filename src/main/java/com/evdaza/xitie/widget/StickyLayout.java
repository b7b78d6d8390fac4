package com.evdaza.xitie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that an upward drag folds away and a downward
 * drag opens again; on release it settles fully open or folded.
 */
public class StickyLayout extends LinearLayout {
	private int originalHeaderHeight = -1;
	private int headerHeight;
	private int lastY;
	private int downY;
	private boolean dragging;

	public StickyLayout(Context context) {
		this(context, null);
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOriginalHeaderHeight(int height) {
		originalHeaderHeight = height;
	}

	public void setHeaderHeight(int height) {
		View header = getChildAt(0);
		if (header == null)
			return;
		if (originalHeaderHeight < 0)
			originalHeaderHeight = header.getHeight();
		headerHeight = Math.max(0, height);
		header.getLayoutParams().height = headerHeight;
		header.requestLayout();
	}

	public void smoothSetHeaderHeight(int from, int to, long duration, boolean modifyOriginal) {
		int steps = (int) (duration / 10) + 1;
		new HeaderAnimThread(this, "StickyLayout#smoothSetHeaderHeight", steps, to, from,
				(to - from) / (float) steps, modifyOriginal).start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = lastY = y;
			dragging = false;
			if (getChildAt(0) != null && originalHeaderHeight < 0) {
				originalHeaderHeight = getChildAt(0).getHeight();
				headerHeight = originalHeaderHeight;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && originalHeaderHeight > 0) {
			int dy = y - downY;
			dragging = Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& ((dy < 0 && headerHeight > 0) || (dy > 0 && headerHeight < originalHeaderHeight));
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(Math.min(headerHeight + y - lastY, originalHeaderHeight));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			smoothSetHeaderHeight(headerHeight,
					headerHeight > originalHeaderHeight / 2 ? originalHeaderHeight : 0, 300, false);
			dragging = false;
			break;
		}
		lastY = y;
		return true;
	}
}
