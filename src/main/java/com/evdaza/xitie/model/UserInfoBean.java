/*
 * Answer for one user's profile. UserInfoData adds extended fields, spouse conditions, photos and
 * per-user flags on top of the login data. nextuser holds another profile of the same shape.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public UserInfoData data = new UserInfoData();

	/** A user's profile; user comes from LoginDataBean. nextuser has the same shape. */
	public static class UserInfoData extends LoginDataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public UserExtBean user_ext = new UserExtBean();
		public UserMateBean user_mate = new UserMateBean();
		public ArrayList<UserPhotos> photos = new ArrayList<UserPhotos>();
		/**
		 * hasblock is an int flag, and its setter lets it change after the answer is parsed.
		 */
		public int hasblock;
		public int sendmsg_need;
		public int poll_need;
		/**
		 * Unlike the other object fields, this one is not pre-filled, so it is null unless the
		 * answer includes it.
		 */
		public UserInfoData nextuser;
		public void setHasblock(int hasblock) {
			this.hasblock = hasblock;
		}
	}

	public static class UserPhotos implements Serializable {
		private static final long serialVersionUID = 1L;
		public String photo_url;
		public void setPhoto_url(String photo_url) {
			this.photo_url = photo_url;
		}
	}
}
