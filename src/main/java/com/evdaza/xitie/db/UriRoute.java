/*
 * Pairs a resolved table with the URI code that the table registered for the match.
 */
package com.evdaza.xitie.db;

import com.evdaza.xitie.db.provider.BaseTable;

public class UriRoute{
	BaseTable table;
	int code;
	
	public UriRoute(BaseTable table, int code) {
		this.table = table;
		this.code = code;
	}
}
