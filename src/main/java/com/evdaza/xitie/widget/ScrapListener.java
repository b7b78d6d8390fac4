/*
 * Callback told each time a view is added to a RecycleBin scrap list.
 */
package com.evdaza.xitie.widget;

import android.view.View;

public abstract interface ScrapListener {
	public abstract void onMovedToScrapHeap(View view);
}
