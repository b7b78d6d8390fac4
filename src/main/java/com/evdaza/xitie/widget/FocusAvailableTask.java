/*
 * Runnable that calls focusableViewAvailable on the fragment's list, passing the list itself.
 */
package com.evdaza.xitie.widget;

class FocusAvailableTask implements Runnable {
	FocusAvailableTask(GXListFragment fragment) {
		this.owner = fragment;
	}

	final GXListFragment owner;

	public void run() {
		owner.list.focusableViewAvailable(owner.list);
	}
}
