/*
 * Holds an upload result's purl string and int photo_id, tied for life to the UploadFileBean
 * passed in; purl starts null and photo_id starts at 0.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class UploadFileBean$UploadFileData implements Serializable {
	private static final long serialVersionUID = 8647836938011233787L;
	public String purl;
	public int photo_id;
	final UploadFileBean bean;
	public UploadFileBean$UploadFileData(UploadFileBean bean){
		this.bean=bean;
	}
	public String getPurl() {
		return purl;
	}
	public void setPurl(String purl) {
		this.purl = purl;
	}
	public int getPhoto_id() {
		return photo_id;
	}
	public void setPhoto_id(int photo_id) {
		this.photo_id = photo_id;
	}
}
