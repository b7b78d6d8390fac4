/*
 * Callback that HomeViewPager calls with itself when it detects a tap.
 */
package com.evdaza.xitie.widget;

import android.view.View;

public interface OnSingleTouchListener {
	public void onSingleTouch(View view);
}
