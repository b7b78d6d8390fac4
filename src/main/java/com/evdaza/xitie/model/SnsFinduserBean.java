/*
 * Answer of a people search: data wraps one page of user rows together with current_page and
 * page_count. The wrapper and its list both start empty, so a missing field gives an empty page
 * rather than a null. Each row also carries a location text.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SnsFinduserBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public SnsFinduserData data = new SnsFinduserData();

	public static class SnsFinduserData implements Serializable {
		private static final long serialVersionUID = 1L;
		public ArrayList<SnsFinduserList> list = new ArrayList<SnsFinduserList>();
		public int current_page;
		public int page_count;
	}

	public static class SnsFinduserList implements Serializable {
		private static final long serialVersionUID = 1L;
		public String avatar_url;
		public int uid;
		public String username;
		public int wantmarry;
		public int age;
		public String location;
	}
}
