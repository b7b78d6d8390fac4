package com.evdaza.xitie.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.d.a.b.a.b_2;

/**
 * Keeps the portrait so a successful load can change its scale type.
 */
class PortraitLoadListener implements com.d.a.b.f.a_2 {
	final GXPortrait portrait;

	PortraitLoadListener(GXPortrait portrait) {
		this.portrait = portrait;
	}
    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
    }

    /**
     * Only the overload that receives a Bitmap acts; the other callbacks do nothing.
     */
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    	portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
