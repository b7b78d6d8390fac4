/*
 * Holds one avatar_url string, which starts null because no constructor sets it.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class UploadAvatarBean$UploadAvatarData implements Serializable {
	private static final long serialVersionUID = 8744953676026878034L;
	public String avatar_url;
	public String getAvatar_url() {
		return avatar_url;
	}
	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
}
