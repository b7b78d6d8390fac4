/*
 * Three presets pairing a maximum size with a JPEG quality percentage, from LOW (640, 75) to HIGH
 * (2048, 85).
 */
package com.zenvivel.strong.photo;

public enum PhotoQuality {
	LOW(640, 75), MEDIUM(1024, 80), HIGH(2048,85);
	
	private final int maxSize;
	private final int jpegQuality;
	
	private PhotoQuality(int maxSize, int jpegQuality){
		this.maxSize = maxSize;
		this.jpegQuality = jpegQuality;
	}
	
	public int getMaxSize(){
		return maxSize;
	}
	public int getJpegQuality(){
		return jpegQuality;
	}
	
}
