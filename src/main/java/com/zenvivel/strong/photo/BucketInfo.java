/*
 * Plain holder for one album bucket: its id, display name and thumbnail URI.
 */
package com.zenvivel.strong.photo;

import android.net.Uri;

public class BucketInfo {
	public Long bucketId;
	public String name;
	public Uri thumbnailUri;
}
