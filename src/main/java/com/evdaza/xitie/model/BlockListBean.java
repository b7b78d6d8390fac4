/*
 * Answer holding the block list; data starts as an empty list rather than null, so an answer
 * without data yields no rows.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BlockListBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<BlockList> data = new ArrayList<BlockList>();

	/** dateline is in seconds. */
	public static class BlockList implements Serializable {
		private static final long serialVersionUID = 1L;
		public String avatar_url;
		public int uid;
		public String username;
		public long dateline;
	}
}
