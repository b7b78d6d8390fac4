/*
 * Basic user record used inside other answers; only avatar_url has a setter, and the other fields
 * are filled directly.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

/** status 1 = the profile is not finished yet. */
public class UserBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int uid;
	public String username;
	public int sex;
	public String avatar_url;
	public int wantmarry;
	public String birthday;
	public String signature;
	public int status;
	public int heat;
	public int age;
	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
}
