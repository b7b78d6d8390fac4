/*
 * Forwards a tap on the grid's upload cell to PhotoListActivity as event 9 with argument 1.
 */
package com.evdaza.xitie.ui.usercenter;

import android.view.View;

class AddPhotoClickListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;

	AddPhotoClickListener(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.dispatchEvent(9, 1);
	}
}
