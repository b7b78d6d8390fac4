/*
 * Wraps an UploadFileBean$UploadFileData under BaseBean; the constructor passes this to the
 * payload, so each holds a reference to the other.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class UploadFileBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1458819503202167142L;
	public UploadFileBean$UploadFileData data;
	public UploadFileBean(){
		data=new UploadFileBean$UploadFileData(this);
	}
	public UploadFileBean$UploadFileData getData() {
		return data;
	}
	public void setData(UploadFileBean$UploadFileData data) {
		this.data = data;
	}
}
