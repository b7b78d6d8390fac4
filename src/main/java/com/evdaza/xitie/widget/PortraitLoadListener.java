/*
 * Image-loading callback that GXPortrait passes with each setUrl call. Only completion does
 * anything; start, failure and cancel are ignored.
 */
package com.evdaza.xitie.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;

class PortraitLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final GXPortrait portrait;

	PortraitLoadListener(GXPortrait portrait) {
		this.portrait = portrait;
	}
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    	// Acts on the stored portrait rather than the view argument. Placeholder drawables keep
    	// whatever scale type was set before.
    	portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
