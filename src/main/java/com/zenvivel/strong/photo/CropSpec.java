package com.zenvivel.strong.photo;

/**
 * The crop aspect, which is also the output size in pixels, and the photo type (1 portrait, 2
 * attachment).
 */
public class CropSpec {
	public int aspectX;
	public int aspectY;
	public int photoType;

	public CropSpec(int aspectX, int aspectY, int photoType) {
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		this.photoType = photoType;
	}
}
