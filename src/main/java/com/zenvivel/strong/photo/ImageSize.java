/*
 * Mutable pair of pixel dimensions; the constructor takes width first.
 */
package com.zenvivel.strong.photo;

public class ImageSize {
	public int height;
	public int width;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
