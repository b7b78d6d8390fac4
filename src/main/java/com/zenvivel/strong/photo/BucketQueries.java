/*
 * Queries the external image store newest first and folds its rows into one entry per album
 * bucket. Rows arrive sorted by date added, descending, so the first row seen for a bucket is its
 * newest image, and that image's id becomes the bucket's thumbnail URI.
 */
package com.zenvivel.strong.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashSet;

public class BucketQueries {

	public static final String[] PROJECTION = { MediaStore.Images.Media._ID,
			MediaStore.Images.Media.MINI_THUMB_MAGIC,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.BUCKET_ID };

	public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	public static Cursor queryImages(Context context, Uri uri) {
		String sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED + " desc";
		ContentResolver resolver = context.getContentResolver();
		// A null projection returns every column, which gives parseBuckets the bucket id, bucket
		// name and _ID columns it reads.
		return resolver.query(uri, null, null, null, sortOrder);
	}

	public static ArrayList<BucketInfo> parseBuckets(Cursor cursor) {
		ArrayList<BucketInfo> buckets = new ArrayList<BucketInfo>();
		HashSet<Long> bucketIdSet = new HashSet<Long>();
		int bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
		int bucketDisplayNameColumnIndex = cursor
				.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		while (cursor.moveToNext()) {
			try {
				Long bucketId = cursor.getLong(bucketIdColumnIndex);
				// add returns false for a bucket id already seen, so the later, older rows of that
				// bucket are skipped.
				if (bucketIdSet.add(bucketId)) {
					BucketInfo bucket = new BucketInfo();
					bucket.bucketId = bucketId;
					bucket.name = cursor.getString(bucketDisplayNameColumnIndex);

					// thumbnail uri
					int idColumn = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
					bucket.thumbnailUri = Uri.withAppendedPath(IMAGE_URI,
							String.valueOf(cursor.getInt(idColumn)));

					buckets.add(bucket);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return buckets;
	}
}
