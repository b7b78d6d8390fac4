/*
 * One page of photos with its paging state: current_page and page_count let a list tell whether
 * another page remains. Each PhotoList row holds a photo's address, its like count and whether the
 * viewer liked it. The list starts empty, and the setters let rows and paging be changed in place
 * after parsing.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoListDataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<PhotoList> list;
	public int current_page;
	public int page_count;
	public PhotoListDataBean() {
		list = new ArrayList<PhotoList>();
	}
	public int getCurrent_page() {
		return current_page;
	}
	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}
	public void setPage_count(int page_count) {
		this.page_count = page_count;
	}

	/** dateline is in seconds. */
	public static class PhotoList implements Serializable {
		private static final long serialVersionUID = 1L;
		public int photo_id;
		public String purl;
		public int like;
		/**
		 * hasliked is an int flag, not a boolean.
		 */
		public int hasliked;
		public long dateline;
		public void setPhoto_id(int photo_id) {
			this.photo_id = photo_id;
		}
		public void setPurl(String purl) {
			this.purl = purl;
		}
		public void setLike(int like) {
			this.like = like;
		}
		public void setHasliked(int hasliked) {
			this.hasliked = hasliked;
		}
		public void setDateline(long dateline) {
			this.dateline = dateline;
		}
	}
}
