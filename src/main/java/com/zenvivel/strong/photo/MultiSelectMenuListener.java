/*
 * Menu listener that returns the activity's selected photo paths to its caller under the
 * photo_lists extra with RESULT_OK, then finishes the activity. With nothing selected it only
 * shows a toast.
 */
package com.zenvivel.strong.photo;

import android.app.Activity;
import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;
import com.evdaza.xitie.service.AppUtils;

class MultiSelectMenuListener implements MenuItem.OnMenuItemClickListener {

	final PhotoMultiSelectActivity activity;

	MultiSelectMenuListener(PhotoMultiSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (activity.selectedPhotos.size() == 0) {
			AppUtils.showToast(activity, "请选择图片");
		} else {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("photo_lists", activity.selectedPhotos);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
		// The click is consumed in both branches.
		return true;
	}

}
