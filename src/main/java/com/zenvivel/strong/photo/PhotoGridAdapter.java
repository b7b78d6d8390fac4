/*
 * Binds each media cursor row to a select_photo_item cell: a square thumbnail sized by the
 * activity's thumbnailSize, plus a check mark showing whether the photo's path is in
 * selectedPaths. Thumbnails are shared through the activity's thumbnailCache, keyed by file path,
 * so scrolling back reuses them.
 */
package com.zenvivel.strong.photo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdaza.xitie.R;

class PhotoGridAdapter extends
		android.support.v4.widget.ResourceCursorAdapter {

	final com.zenvivel.strong.photo.PhotoMultiSelectActivity activity;

	public PhotoGridAdapter(com.zenvivel.strong.photo.PhotoMultiSelectActivity activity, Context context, Cursor cursor) {
		super(context, R.layout.select_photo_item, cursor, 0);
		this.activity = activity;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		ImageView imageView = (ImageView) view.findViewById(R.id.photo_list_imageView);
		ImageView photoSelect = (ImageView) view.findViewById(R.id.photo_selector);

		// getColumnIndexOrThrow means the cursor must include _ID and DATA, or binding throws
		// IllegalArgumentException.
		int photoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
		String photoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params != null) {
			params.width = activity.thumbnailSize;
			params.height = activity.thumbnailSize;
		}
		Bitmap bitmap = activity.thumbnailCache.get(photoPath);
		// On a miss the cell is cleared first so a recycled view does not show the previous photo,
		// then the micro thumbnail is loaded on this thread; a null result is not cached and is
		// retried on the next bind.
		if (bitmap == null) {
			imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), photoId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
			if (bitmap != null)
				activity.thumbnailCache.put(photoPath,bitmap);
		}
		imageView.setImageBitmap(bitmap);

        if(activity.selectedPaths.contains(photoPath)) {
            photoSelect.setImageResource(R.drawable.com_check_on2);
        }
        else {
            photoSelect.setImageResource(R.drawable.com_check_off2);
        }

	}

}
