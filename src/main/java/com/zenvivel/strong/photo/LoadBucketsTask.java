/*
 * Loads album buckets off the main thread and hands them to the activity's adapter. doInBackground
 * queries and parses the image store. onPostExecute runs on the UI thread and either adds the
 * buckets and hides the progress view, or shows a toast.
 */
package com.zenvivel.strong.photo;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.evdaza.xitie.R;
import com.evdaza.xitie.service.AppUtils;

import java.util.ArrayList;

public class LoadBucketsTask extends AsyncTask<String, Void, ArrayList<BucketInfo>> {

	final PhotoBucketsActivity activity;
	private Context context;
	
	public LoadBucketsTask(PhotoBucketsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	protected ArrayList<BucketInfo> doInBackground(String... params) {
		Cursor cursor = BucketQueries.queryImages(context, BucketQueries.IMAGE_URI);
		// This stays null when the query returns no cursor, and onPostExecute treats null as
		// failure.
		ArrayList<BucketInfo> buckets = null;
		if (cursor != null) {
			buckets = BucketQueries.parseBuckets(cursor);
			cursor.close();
		}
		return buckets;
	}
	
	@Override
	protected void onPostExecute(ArrayList<BucketInfo> result) {
		super.onPostExecute(result);
		if (result == null) {
			AppUtils.showToast(this.activity, "加载失败");
		} else {
			activity.bucketAdapter.addItems(result);
			activity.findViewById(R.id.photo_progress_view).setVisibility(View.GONE);
		}
	}
}
