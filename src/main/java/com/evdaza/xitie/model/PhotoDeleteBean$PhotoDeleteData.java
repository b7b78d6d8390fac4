/*
 * Holds the photo_id from a photo delete, tied for life to the PhotoDeleteBean passed in.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class PhotoDeleteBean$PhotoDeleteData implements Serializable {
	private static final long serialVersionUID = -2593167058442871437L;
	public int photo_id;
	/**
	 * Not transient, so serializing this object also writes the owner.
	 */
	final PhotoDeleteBean bean;
	public PhotoDeleteBean$PhotoDeleteData(PhotoDeleteBean bean){
		this.bean=bean;
	}
	public int getPhoto_id() {
		return photo_id;
	}
	public void setPhoto_id(int photo_id) {
		this.photo_id = photo_id;
	}	
}
