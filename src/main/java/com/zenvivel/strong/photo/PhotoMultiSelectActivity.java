/*
 * Shows one media bucket's images, newest first, in a three-column grid backed by a MediaStore
 * cursor, and keeps a list of chosen file paths that taps toggle. onCreate reads the extras, seeds
 * the selection, sizes thumbnails to a third of the screen width and gets a shared ImageCache
 * before it builds the adapter. The adapter and the menu item's listener both receive this
 * activity, whose package-visible fields hold the selection and the thumbnail settings. Each tap
 * edits the list and redraws the grid, and onDestroy lets go of the cursor.
 */
package com.zenvivel.strong.photo;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.evdaza.xitie.service.AppUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A grid of one bucket's photos (extra "bucket_id"); taps select up to "photo_count" of them
 * (pre-selected from "photo_lists"), the menu item returns them as "photo_lists".
 */
public class PhotoMultiSelectActivity extends SherlockFragmentActivity implements
		AdapterView.OnItemClickListener {
	ArrayList<String> selectedPhotos = new ArrayList<String>();
	/**
	 * The same list object as selectedPhotos, typed as a Collection, so a change made through
	 * either name shows in both.
	 */
	Collection<String> selectedPaths = selectedPhotos;
	int thumbnailSize;
	ImageCache thumbnailCache;
	private int maxCount;
	private PhotoGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("bucket_name"));
		// When the caller passes no limit, up to 9 photos may be chosen.
		maxCount = getIntent().getIntExtra("photo_count", 9);
		ArrayList<String> preselected = getIntent().getStringArrayListExtra("photo_lists");
		if (preselected != null)
			selectedPhotos.addAll(preselected);
		// On a screen 1080 pixels wide each thumbnail gets 360 pixels.
		thumbnailSize = getResources().getDisplayMetrics().widthPixels / 3;
		// The size is in kilobytes and is an eighth of the heap limit: a 256 MB heap gives
		// 268435456 / 1024 / 8 = 32768.
		thumbnailCache = ImageCache.getInstance(getSupportFragmentManager(),
				(int) (Runtime.getRuntime().maxMemory() / 1024 / 8));

		// A missing bucket_id becomes 0, and the id is passed as a string selection argument.
		Cursor cursor = getContentResolver().query(BucketQueries.IMAGE_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.BUCKET_ID + "=?",
				new String[] { String.valueOf(getIntent().getLongExtra("bucket_id", 0)) },
				MediaStore.Images.Media.DATE_ADDED + " desc");
		adapter = new PhotoGridAdapter(this, this, cursor);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		setContentView(grid);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item is its cursor, moved to the tapped row, so the path is read from that
		// row.
		Cursor c = (Cursor) adapter.getItem(position);
		String path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		// A successful remove means the path was already chosen, so a second tap deselects it.
		// Only new paths count against the limit, which lets the user deselect even when the limit
		// has been reached.
		if (!selectedPhotos.remove(path)) {
			// With maxCount 9 and nine paths chosen, a tenth new tap shows the toast and leaves
			// the list unchanged.
			if (selectedPhotos.size() >= maxCount) {
				AppUtils.showToast(this, "最多选择" + maxCount + "张");
				return;
			}
			selectedPhotos.add(path);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 always sits in the action bar, and its listener gets this activity to hand
		// back the selection.
		menu.add(Menu.NONE, 1, 0, "确定").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
				.setOnMenuItemClickListener(new MultiSelectMenuListener(this));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This is the up arrow enabled in onCreate; it finishes without setting a result here.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// changeCursor(null) closes the cursor from onCreate and leaves the adapter with no data.
		adapter.changeCursor(null);
	}
}
