/*
 * Row view holder that keeps a row's ImageView together with its PhotoListActivity.
 */
package com.evdaza.xitie.ui.usercenter;

import android.widget.ImageView;

class PhotoItemHolder {

    final PhotoListActivity activity;
    ImageView imageView;

    PhotoItemHolder(PhotoListActivity activity) {
        this.activity = activity;
    }
}
