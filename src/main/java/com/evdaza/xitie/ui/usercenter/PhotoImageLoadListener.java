/*
 * Resizes PhotoItemFragment's image view once its photo has loaded: it fills the parent's width
 * and takes the decoded bitmap's height in pixels. Start, failure and cancellation change nothing,
 * so a failed load keeps the view's layout size.
 */
package com.evdaza.xitie.ui.usercenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

class PhotoImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final PhotoItemFragment fragment;
	PhotoImageLoadListener(PhotoItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Stretch the image view to the loaded bitmap's height
		fragment.iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, loadedImage.getHeight()));
		// Requesting layout applies the new size in the next layout pass.
		fragment.iconView.requestLayout();
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		
	}
}
