/*
 * Sets the contract each table class meets for the content provider under the one base Uri: its
 * create statement, routes with match codes, table names, query builders, Uris by code and change
 * notification.
 */
package com.evdaza.xitie.db.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.evdaza.xitie.db.QueryBuilder;
import com.evdaza.xitie.db.UriPattern;

public abstract class BaseTable {
	public static final Uri baseUri = Uri.parse("content://com.evdaza.xitie");
	abstract public String createSql();
	/**
	 * Returns the Uri patterns handled by this table, each with its match code.
	 */
	public abstract UriPattern[] getUriRoutes();
	
	public abstract String getTableName(int match);
	
	/**
	 * Tables that do not override this give no builder and return null.
	 */
	public QueryBuilder buildQuery(Uri uri, int match) {
		return null;
	}
	public abstract Uri buildUri(int match, int id);
	
	public abstract void notifyChange(Context context, Uri uri, int match);
	
	protected void notifyUri(Context context, Uri uri, boolean syncToNetwork) {
		ContentResolver cr = context.getContentResolver();
		cr.notifyChange(uri, null, syncToNetwork);
	}
}
