/*
 * Binds each album bucket to a list row that shows its name and a micro thumbnail. Rows are
 * recycled: a row is inflated only when none is passed in, and its views are cached in a holder
 * stored as the view's tag, so later binds skip the view lookups.
 */
package com.zenvivel.strong.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.service.BaseListAdapter;

public class BucketAdapter extends BaseListAdapter<BucketInfo> {

	final PhotoBucketsActivity activity;

	public BucketAdapter(PhotoBucketsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BucketViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_buckets_item, null, false);
			holder = new BucketViewHolder(this.activity);
			holder.thumbView = (ImageView) convertView
					.findViewById(R.id.bucket_tn);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.bucket_name);
			convertView.setTag(holder);
		} else {
			holder = (BucketViewHolder) convertView.getTag();
		}
		BucketInfo bucket = getItem(position);
		
		holder.nameView.setText(bucket.name);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		// The image id is the last path segment of the bucket's thumbnail URI, and a non-numeric
		// segment makes Long.valueOf throw. The thumbnail is fetched on the calling thread on
		// every bind, including for recycled rows.
		Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), Long.valueOf(bucket.thumbnailUri.getLastPathSegment()), MediaStore.Images.Thumbnails.MICRO_KIND, null);
		holder.thumbView.setImageBitmap(bitmap);
		
		return convertView;
	}

}
