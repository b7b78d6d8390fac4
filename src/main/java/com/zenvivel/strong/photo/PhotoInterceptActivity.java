package com.zenvivel.strong.photo;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.evdaza.xitie.service.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at extra "name" to its centre square, shows it, and on confirm saves it and
 * returns its path as "photo".
 */
public class PhotoInterceptActivity extends SherlockActivity {
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("裁剪图片");
		String path = getIntent().getStringExtra("name");
		Bitmap source = path == null ? null : AppUtils.decodeSampledBitmap(path, 2048, 2048);
		if (source == null) {
			new AlertDialog.Builder(this).setMessage("图片读取失败").setCancelable(false)
					.setPositiveButton("确定", new FinishOnClickListener(this)).show();
			return;
		}
		int side = Math.min(source.getWidth(), source.getHeight());
		cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		ImageView view = new ImageView(this);
		view.setImageBitmap(cropped);
		setContentView(view);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (cropped != null)
			menu.add(Menu.NONE, 1, 0, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			File file = new File(getCacheDir(), "intercept_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream os = new FileOutputStream(file);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
				os.close();
				setResult(RESULT_OK, new Intent().putExtra("photo", file.getAbsolutePath()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			finish();
			return true;
		}
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
