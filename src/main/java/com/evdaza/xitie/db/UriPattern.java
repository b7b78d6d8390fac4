package com.evdaza.xitie.db;

/**
 * path is registered under authority "com.evdaza.xitie". code must stay below 256 to survive
 * decoding in resolve.
 */
public class UriPattern {

	String path;
	int code;

	public UriPattern(String path, int code) {
		this.path = path;
		this.code = code;
	}
}
