/*
 * Switches an avatar ImageView's scale type as the image loader reports progress: centred while
 * loading, cropped to fill once the bitmap arrives. Failure and cancellation leave whatever scale
 * type was last set.
 */
package com.evdaza.xitie.ui.usercenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class AvatarImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	AvatarImageLoadingListener(UserCenterFragment fragment, ImageView imageView) {
		this.fragment = fragment;
		this.imageView = imageView;
	}
	final UserCenterFragment fragment;
	private final ImageView imageView;

	// loading started
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// CENTER shows what the view holds at its natural size, without scaling.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
	}

	// loading failed
	@Override
	public void onLoadingFailed(String imageUri, View view,
			com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

	// loading complete
	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// CENTER_CROP scales the loaded bitmap to cover the whole view, trimming the overflow.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	// loading cancelled
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
