package com.evdaza.xitie.ui.usercenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Switches the avatar's scale type: CENTER while loading, CENTER_CROP once the bitmap arrives. On
 * failure or cancel it stays CENTER.
 */
class AvatarImageLoadingListener implements com.d.a.b.f.a_2 {
	AvatarImageLoadingListener(UserCenterFragment aThis, ImageView imageView) {
		this.fragment = aThis;
		this.imageView = imageView;
	}
	final UserCenterFragment fragment;
	private final ImageView imageView;

	// loading started
	@Override
	public void a(String imageUri, View view) {
		// CENTER draws the placeholder unscaled until the real image is ready.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
	}

	// loading failed
	@Override
	public void a(String imageUri, View view,
			com.d.a.b.a.b_2 failReason) {
	}

	// loading complete
	@Override
	public void a(String imageUri, View view,
			Bitmap loadedImage) {
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	// loading cancelled
	@Override
	public void b(String imageUri, View view) {
	}
}
