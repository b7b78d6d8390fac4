/*
 * Weighs cached bitmaps in kilobytes, so the capacity passed to the constructor is a kilobyte
 * budget.
 */
package com.zenvivel.strong.photo;

import android.graphics.Bitmap;

class BitmapSizeCache extends android.support.v4.util.LruCache {
	final ImageCache owner;

	BitmapSizeCache(ImageCache cache, int cacheSize) {
		super(cacheSize);
		this.owner = cache;
	}

	@Override
	protected int sizeOf(Object key, Object bitmap) {
		return computeSize((String) key, (Bitmap) bitmap);
	}

	protected int computeSize(String key, Bitmap value) {
		int size = ImageCache.byteCount(value) / 1024;
		// Integer division rounds down, so an entry under 1 KB still counts as 1 and no entry
		// weighs 0.
		if (size == 0)
			size = 1;
		return size;
	}

}
