/*
 * Wraps an UploadAvatarBean$UploadAvatarData under BaseBean; the constructor creates it, so data
 * is non-null while the avatar_url inside starts null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class UploadAvatarBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 7231427620342291615L;
	public UploadAvatarBean$UploadAvatarData data;
	public UploadAvatarBean(){
		data=new UploadAvatarBean$UploadAvatarData();
	}
	public UploadAvatarBean$UploadAvatarData getData() {
		return data;
	}
	public void setData(UploadAvatarBean$UploadAvatarData data) {
		this.data = data;
	}
}
