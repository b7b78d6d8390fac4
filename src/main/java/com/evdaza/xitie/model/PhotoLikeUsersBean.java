/*
 * Answer listing the users who liked a photo, one row per user with what is needed to show them;
 * data starts as an empty list, not null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoLikeUsersBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<PhotoLikeUser> data = new ArrayList<PhotoLikeUser>();

	public static class PhotoLikeUser implements Serializable {
		private static final long serialVersionUID = 1L;
		public String avatar_url;
		public int uid;
		public String username;
		public int wantmarry;
		public int age;
	}
}
