/*
 * Callback interface that returns a view for the given AbsListView.
 */
package com.evdaza.xitie.widget;

import android.view.View;
import android.widget.AbsListView;

public abstract interface EmptyViewFactory {
	public abstract View getEmptyView(AbsListView listView);
}
