/*
 * Caches one bucket row's thumbnail and name views; the holder is kept as the row's view tag.
 */
package com.zenvivel.strong.photo;

import android.widget.ImageView;
import android.widget.TextView;

class BucketViewHolder {

	final PhotoBucketsActivity activity;
	ImageView thumbView;
	TextView nameView;

	BucketViewHolder(PhotoBucketsActivity activity) {
		this.activity = activity;
	}

}
