/*
 * Adjusts a grid cell's scaling while its photo loads. When loading starts the image is centered
 * without scaling; once the bitmap arrives it is center-cropped to fill the square cell. Failure
 * and cancellation leave the scale type set when loading began.
 */
package com.evdaza.xitie.ui.usercenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class PhotoGridImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final PhotoGridAdapter adapter;
	/**
	 * The holder's ImageView is changed directly, not the view passed to the callbacks.
	 */
	private final PhotoItemHolder holder;

	PhotoGridImageListener(PhotoGridAdapter adapter, PhotoItemHolder holder2) {
		this.adapter = adapter;
		holder = holder2;
	}


	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
}
