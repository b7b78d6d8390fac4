/*
 * Maps provider URIs to tables: each table's patterns are registered under one authority with a
 * packed code, and resolve unpacks a match into a UriRoute. A table's position in tables is part
 * of every code it gets, so reordering the array changes those codes.
 */
package com.evdaza.xitie.db;

import android.content.UriMatcher;
import android.net.Uri;

import com.evdaza.xitie.db.provider.AvatarTable;
import com.evdaza.xitie.db.provider.BaseTable;
import com.evdaza.xitie.db.provider.ChatMessageTable;
import com.evdaza.xitie.db.provider.ConversationTable;

public class TableRegistry {
	public static BaseTable[] tables = {
		AvatarTable.getInstance(), ConversationTable.getInstance(), ChatMessageTable.getInstance()
	};

	/**
	 * Declared after tables so that buildMatcher sees the filled array during static
	 * initialisation.
	 */
	private static UriMatcher matcher = buildMatcher();

	public static UriMatcher buildMatcher() {
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

		for (int i = 0; i < tables.length; i++) {
			UriPattern[] patterns = tables[i].getUriRoutes();
			for (UriPattern pattern : patterns) {
				// table index in the high bits, the table's own uri code in the low bits
				int tableCode = i << 16 | pattern.code;
				matcher.addURI("com.evdaza.xitie", pattern.path, tableCode);
			}
		}

		return matcher;
	}

	public static UriRoute resolve(Uri uri) {
		int result = matcher.match(uri);
		if (result != UriMatcher.NO_MATCH) {
			// Only eight bits of the index are kept; 0x20003 decodes back to table 2 and code 3.
			int tableIndex = (result >> 16) & 0xff;
			int uriCode = result & 0xff;
			if (tableIndex >= 0 && tableIndex < tables.length) {
				return new UriRoute(tables[tableIndex], uriCode);
			}
		}
		return null;
	}
}
