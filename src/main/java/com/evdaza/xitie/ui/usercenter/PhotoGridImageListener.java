package com.evdaza.xitie.ui.usercenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Switches the thumbnail's scale type between the placeholder and the loaded image.
 */
class PhotoGridImageListener implements com.d.a.b.f.a_2 {

	final PhotoGridAdapter adapter;
	private final PhotoViewHolder holder;

	PhotoGridImageListener(PhotoGridAdapter adapter, PhotoViewHolder holder2) {
		this.adapter = adapter;
		holder = holder2;
	}


	@Override
	public void a(String imageUri, View view) {
		// CENTER shows the drawable at its own size without stretching it.
		holder.photoView.setScaleType(ImageView.ScaleType.CENTER);
	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
		
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		// CENTER_CROP fills the square cell and crops the overflow.
		holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	
	}

	@Override
	public void b(String imageUri, View view) {
		
	}
}
