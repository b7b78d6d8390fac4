/*
 * Answer with the user's invite code and a count; data starts as an empty object, not null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class UserInviteBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public UserInviteData data = new UserInviteData();

	public static class UserInviteData implements Serializable {
		private static final long serialVersionUID = 1L;
		public String code;
		public int count;
	}
}
