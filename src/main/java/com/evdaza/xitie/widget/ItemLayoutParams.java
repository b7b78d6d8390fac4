package com.evdaza.xitie.widget;

import android.view.ViewGroup;

/**
 * Layout params of a GXHorizontalScrollView child: the adapter view type and the position the
 * view was scrapped from.
 */
public class ItemLayoutParams extends ViewGroup.LayoutParams {
	int viewType;
	int scrappedFromPosition;

	public ItemLayoutParams(int width, int height) {
		super(width, height);
	}
}
