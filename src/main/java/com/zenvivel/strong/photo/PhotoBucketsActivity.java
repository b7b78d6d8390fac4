package com.zenvivel.strong.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.evdaza.xitie.R;

/**
 * Lists the image buckets (albums); a tap opens the bucket's photos for selection and relays the
 * selection back as "photo_lists".
 */
public class PhotoBucketsActivity extends SherlockFragmentActivity implements
		AdapterView.OnItemClickListener {
	BucketAdapter bucketAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_buckets);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("相册");
		bucketAdapter = new BucketAdapter(this, this);
		ListView list = (ListView) findViewById(R.id.photo_buckets_list);
		list.setAdapter(bucketAdapter);
		list.setOnItemClickListener(this);
		new LoadBucketsTask(this, this).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BucketInfo bucket = bucketAdapter.getItem(position);
		Intent intent = new Intent(this, PhotoMultiSelectActivity.class);
		intent.putExtras(getIntent());
		intent.putExtra("bucket_id", bucket.bucketId);
		intent.putExtra("bucket_name", bucket.name);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
