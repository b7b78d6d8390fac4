/*
 * Answer of sns/pulllist: one page of rows with current_page and page_count, which
 * DisplayListCallback copies into its adapter to decide whether more pages remain. The wrapper and
 * its list start empty rather than null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SnsPullListBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public SnsPullListData data = new SnsPullListData();

	public static class SnsPullListData implements Serializable {
		private static final long serialVersionUID = 1L;
		public ArrayList<SnsPullList> list = new ArrayList<SnsPullList>();
		public int current_page;
		public int page_count;
	}

	public static class SnsPullList implements Serializable {
		private static final long serialVersionUID = 1L;
		public String avatar_url;
		public int uid;
		public String username;
		public int wantmarry;
		public String expectation;
		public int age;
		public int pulldifftimes;
	}
}
