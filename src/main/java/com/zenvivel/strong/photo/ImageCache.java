package com.zenvivel.strong.photo;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;

/**
 * A memory cache of bitmaps by key, sized in KB, kept across configuration changes in a
 * RetainedDataFragment.
 */
public class ImageCache {
	private final BitmapSizeCache memoryCache;

	private ImageCache(int sizeKB) {
		memoryCache = new BitmapSizeCache(this, sizeKB);
	}

	static ImageCache getInstance(FragmentManager fm, int sizeKB) {
		RetainedDataFragment f = (RetainedDataFragment) fm.findFragmentByTag("ImageCache");
		if (f == null) {
			f = new RetainedDataFragment();
			fm.beginTransaction().add(f, "ImageCache").commit();
		}
		ImageCache cache = (ImageCache) f.getData();
		if (cache == null) {
			cache = new ImageCache(sizeKB);
			f.setData(cache);
		}
		return cache;
	}

	static int byteCount(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	Bitmap get(String key) {
		return (Bitmap) memoryCache.get(key);
	}

	void put(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
	}
}
