/*
 * Callback that builds or reuses the view for one data item of a list at a given position.
 */
package com.evdaza.xitie.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public abstract interface ItemViewFactory {
	public abstract View getItemView(AbsListView listView, Object data,
			View convertView, ViewGroup parent, int position);
}
