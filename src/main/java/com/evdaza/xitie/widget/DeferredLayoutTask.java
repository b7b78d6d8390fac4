/*
 * Runnable that, when run, makes the owning GXListView show its current emptyView.
 */
package com.evdaza.xitie.widget;

class DeferredLayoutTask implements Runnable {

	DeferredLayoutTask(GXListView listView) {
		this.owner = listView;
	}

	final GXListView owner;

	public void run() {
		this.owner.showEmptyView(this.owner.emptyView);
	}
}
