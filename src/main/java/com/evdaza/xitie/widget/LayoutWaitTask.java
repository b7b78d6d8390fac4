package com.evdaza.xitie.widget;

class LayoutWaitTask implements Runnable {
	LayoutWaitTask(GXHorizontalScrollView view) {
		this.owner = view;
	}

	final GXHorizontalScrollView owner;

	public void run() {
		// Repost until the pending data change has been laid out.
		if (this.owner.dataChanged) {
			if (this.owner.adapter != null)
				this.owner.post(this);
		} else
			this.owner.fireOnSelected();
	}
}
